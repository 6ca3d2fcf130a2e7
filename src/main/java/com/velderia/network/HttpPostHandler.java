package com.velderia.network;

import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpPostHandler {
    public static final String TEST_HOST = "test.gateway.example";
    public static final String PROD_HOST = "gateway.example";
    public GatewayListener listener;
    public String host = TEST_HOST;
    /** Where the gateway is reached: the setting cellfie_gateway_host (DukptClient reads it), never the hosts above. */
    public static String gatewayHost;
    public boolean outLog;
    public boolean sam;
    public final OkHttpClient httpClient = new OkHttpHandler(120).okHttpMakeClient();
    public Gson gson = new GsonBuilder().serializeNulls().create();

    public HttpPostHandler() {
    }

    public HttpUrl makeURL(final String[] pathItems) {
        int port;
        HttpUrl.Builder builder = new HttpUrl.Builder();

        builder.scheme("https");
        builder.host(gatewayHost);
        port = sam ? 8401 : 8701;
        builder.port(port);
        for (String str : pathItems) {
            builder.addPathSegment(str);
        }
        return builder.build();
    }

    public String postMessage(final String msg, final String[] pathItems) {
        String result = "";
        HttpUrl url = makeURL(pathItems);

        if (outLog) {
            System.out.println("[SEND DATA] " + url.toString());
            System.out.println(msg);
        }

        Request request;
        Request.Builder builder = new Request.Builder();

        builder.url(url.toString());
        builder.header("Host", url.host());
        builder.header("Connection", "Keep-Alive");
        builder.header("Cache-Control", "no-cache");
        builder.header("User-Agent", PayData.Info.appVer);
        builder.header("Content-Length", Integer.toString(msg.length()));
        builder.header("Content-type", "application/json; charset=utf-8");
        builder.method("POST", RequestBody.Companion.create(msg, MediaType.get("application/json; charset=utf-8")));

        request = builder.build();

        try {
            Response response = httpClient.newCall(request).execute();
            int code = response.code();

            if (code == 200) {
                result = response.body().string();
                if (outLog) {
                    System.out.println(result);
                }
            } else {
                System.out.println("Http ResponseCode !!: " + code);
            }

        } catch (IOException e) {
            System.out.println("SendMessage Exception: " + e);
            // exception발생 시 result는 ""
        }
        return result;
    }

    public void postMessage(final String msg, final String[] pathItems, Class<?> type) {
        HttpUrl url = makeURL(pathItems);

        if (outLog) {
            System.out.println("[SEND DATA] " + url.toString());
            System.out.println(msg);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url.toString());
        builder.header("Host", url.host());
        builder.header("Connection", "Keep-Alive");
        builder.header("Cache-Control", "no-cache");
        builder.header("User-Agent", PayData.Info.appVer);
        builder.header("Content-Length", Integer.toString(msg.length()));
        builder.header("Content-type", "application/json; charset=utf-8");
        builder.method("POST", RequestBody.Companion.create(msg, MediaType.get("application/json; charset=utf-8")));
        Request request = builder.build();

        //OkHttpClient의 enqueue는 비동기 방식으로 실행되어야 한다(UI쓰레드에서 블로킹 콜 -> 예외)
        //또한 작업 수행 후 Response의 close 호출 하지 않아도 됨. (본문 string() 로 읽은 경우 -> 내부적으로 close 호출)
        //InputStream인 경우 직접 close 해줘야함
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call,
                                   Response response) throws IOException {
                if (!response.isSuccessful())
                    throw new IOException("Response code of http " + response.code());

                String body = response.body().string();
                if (outLog) System.out.println(body);

                listener.msgResponse(gson.fromJson(body, type));
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("SendMessage Exception: " + e);
                listener.onFailure(HostMessage.C405);
            }
        });
    }

    public void setURL(boolean prodSW) {
        host = prodSW ? PROD_HOST : TEST_HOST;
    }
}
