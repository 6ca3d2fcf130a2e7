package com.belrelor.shopping;

import android.os.Handler;
import android.os.Looper;

import com.belrelor.shopping.constant.ShpURL;
import com.belrelor.shopping.network.bean.JsonVo;
import com.belrelor.shopping.ui.ShpActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a native screen's API request (code % 3041 == 2): POSTs the JSON body to the request's path under the setting
 * api_base_url, off the main thread, and hands the answer (resultCode, resultMsg, resultMsgC and the whole JSON) to the
 * screen's receiveData with the request's ordinal, on the main thread. A failed call answers with resultCode "9999".
 */
public final class RequestSender {
    private RequestSender() {
    }

    public static Object invoke(int code, Object... args) {
        if (code % (0x91e813d0 ^ codec.KeyProvider.value()) != 2) {
            return null;
        }
        ShpActivity activity = (ShpActivity) args[0];
        ShpURL.ReqId reqId = (ShpURL.ReqId) args[1];
        JsonVo vo = (JsonVo) args[2];
        String body = (String) args[4];
        String url = activity.getString(R.string.api_base_url) + reqId.getUrl();
        activity.pendingRequest = reqId.ordinal();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        answer.write(buf, 0, n);
                    }
                }
                vo.resultString = answer.toString("UTF-8");
                JSONObject json = new JSONObject(vo.resultString);
                vo.resultCode = json.optString("resultCode");
                vo.resultMsg = json.optString("resultMsg");
                vo.resultMsgC = json.optString("resultMsgC");
            } catch (Exception e) {
                AppLogger.invoke(10, e);
                vo.resultCode = "9999";
                vo.resultMsg = String.valueOf(e.getMessage());
            }
            main.post(() -> activity.receiveData(reqId.ordinal(), vo));
        }, "request-" + reqId.name()).start();
        return null;
    }
}
