/*
 * Handles a login response. When a callback is present, it runs j5_2.b on the payload, builds a
 * d_2 from the code, that result and the payload, and calls its b method. A NullPointerException
 * during this sends a collect log through EventProcessor, and other exceptions are logged as
 * errors. A missing callback only logs a warning. userData is null from the only constructor, so
 * the collect log always carries the fixed "userData is null" message.
 */
package app.zalreren;

import android.content.Context;

import com.google.android.gms.internal.measurement.j5_2;

import java.util.Objects;

import org.json.JSONObject;

import app.notification.TmsLogger;
import q9.LoginCallback;
import yb.NetworkClient;

/**
 * Login response callback; collects a log when handling fails
 */
public final class LogCollectCallback implements NetworkClient.ResponseCallback {

    public final LoginRequest request;
    public final LoginRequest.Callback callback;
    public final JSONObject userData;

    /**
     * The LoginCallback is stored as a LoginRequest.Callback, which the language only allows if it
     * implements that interface.
     */
    public LogCollectCallback(LoginRequest request, LoginCallback callback) {
        super();
        this.request = request;
        this.callback = callback;
        this.userData = null;
    }

    @Override
    public final void onResponse(String code, JSONObject payload) {
        if (null == callback) {
            TmsLogger.warn("callback is null");
            return;
        }
        try {
            String message = j5_2.b(payload);
            com.google.android.gms.internal.measurement.d_2 result =
                    new com.google.android.gms.internal.measurement.d_2(code, message, payload);
            Objects.toString(result);
            result.b();
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                /* log collect */
                try {
                    if (null == userData) {
                        new EventProcessor((Context) request.a).collectLog(new JSONObject("{\"Login\":\"userData is null\"}"));
                    } else {
                        new EventProcessor((Context) request.a).collectLog(userData);

                        TmsLogger.error("call collect log " + userData.toString());
                    }
                } catch (Exception ex) {
                    TmsLogger.error(ex.getMessage());
                }
            } else {
                TmsLogger.error("login response handling failed: " + e);
            }
        }
    }
}
