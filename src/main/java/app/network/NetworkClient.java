package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.messages.LogEntry;
import app.messages.MessageDb;
import app.notification.PrefStore;
import app.notification.TmsUtils;
import app.notification.TmsLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The TMS push API client: posts form field "d" = the request JSON and "id" = the app user id zalreRen.m gave (as the
 * SDK's older APIManager sends it) to pref "server_url" + api (e.g. "zalreRen.m")
 * and hands the answer ({"code": "000", "msg": ..., ...}) to the callback on the main thread. Transport failures
 * answer code "902" like the SDK's older APIManager.
 */
public final class NetworkClient {

    /** The answer of one push API call */
    public interface ResponseCallback {
        void onResponse(String code, JSONObject json);
    }

    private static NetworkClient instance;
    private static OkHttpClient httpClient;

    public final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;
    }

    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        }
        return httpClient;
    }

    public void request(final String api, final JSONObject params, final ResponseCallback callback) throws Exception {
        if (TextUtils.isEmpty(api)) {
            throw new IllegalArgumentException("api is empty");
        }
        if (params == null) {
            throw new IllegalArgumentException("params are null");
        }
        String serverUrl = PrefStore.getString(context, "server_url");
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = PrefStore.getConfig(context, "api_server_url");
        }
        TmsLogger.info("API:request=" + serverUrl + api);
        Request request = new Request.Builder().url(serverUrl + api)
                .post(new FormBody.Builder().add("d", params.toString()).add("id", PrefStore.getString(context, "app_user_id")).build()).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                JSONObject json = failure(String.valueOf(e));
                logApi(api, params, json);
                deliver(callback, json);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        json = new JSONObject(body.string());
                    } else {
                        json = failure("api response " + response.code());
                    }
                } catch (Exception e) {
                    json = failure(String.valueOf(e));
                }
                logApi(api, params, json);
                deliver(callback, json);
            }
        });
    }

    /** A readable text for a failed request */
    public static String getErrorMessage(RequestError error) {
        if (error == null) {
            return "unknown error";
        }
        return error.statusCode > 0 ? "HTTP " + error.statusCode + " " + error.getMessage() : String.valueOf(error.getMessage());
    }

    /** Keeps an API log row (TBL_LOGS, type "A") for collectLog.m while the server asks for API logs */
    private void logApi(String api, JSONObject params, JSONObject result) {
        if ("collectLog.m".equals(api) || !"Y".equals(PrefStore.getString(context, "api_log_flag"))) {
            return;
        }
        try {
            LogEntry entry = new LogEntry();
            entry.date = TmsUtils.getSeoulDate();
            entry.time = TmsUtils.getSeoulTime();
            entry.logType = "A";
            entry.api = api.endsWith(".m") ? api.substring(0, api.length() - 2) : api;
            entry.param = params.toString();
            entry.result = result.toString();
            MessageDb.getInstance(context).insertLog(entry);
        } catch (Exception e) {
            TmsLogger.error("[API log] " + e.getMessage());
        }
    }

    private static JSONObject failure(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "902");
            json.put("msg", message);
        } catch (Exception ignored) {
        }
        return json;
    }

    private void deliver(final ResponseCallback callback, final JSONObject json) {
        if (callback == null) {
            return;
        }
        final String code = json.optString("code");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(code, json);
            }
        });
    }
}
