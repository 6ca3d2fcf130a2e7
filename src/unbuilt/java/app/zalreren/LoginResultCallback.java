/*
 * Applies a login response and then forwards it. Only the "000" code updates state: a set customer
 * id is stored as logined_cust_id with logined_state Y, and notiFlag and mktFlag are copied onto
 * the LoginRequest and into PrefStore. Every response, whatever its code, is then passed to the
 * wrapped callback when one was given.
 */
package app.zalreren;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ab.PrefStore;
import app.notification.StringUtils;
import app.notification.UserInfo;
import yb.NetworkClient;

/**
 * Callback for when login response received
 */
public final class LoginResultCallback implements NetworkClient.ResponseCallback {
    public final LoginRequest request;
    public final NetworkClient.ResponseCallback callback;

    public LoginResultCallback(LoginRequest request, LogCollectCallback logCollectCallback) {
        this.request = request;
        this.callback = logCollectCallback;
    }

    @Override
    public final void onResponse(String code, JSONObject payload) {
        if ("000".equals(code)) {
            LoginRequest request = this.request;

            Context context = (Context) request.a;
            if (!StringUtils.isEmpty(UserInfo.getCustId(context))) {
                PrefStore.putString(context, "logined_cust_id", UserInfo.getCustId(context));
                PrefStore.putString(context, "logined_state", "Y");
            }

            /* noti flag, mkt flag */
            try {
                // A missing key stops at the first failing getString. If notiFlag is present but
                // mktFlag is missing, request.notiFlag is set but neither value is written to
                // PrefStore.
                request.notiFlag = payload.getString("notiFlag");
                request.mktFlag = payload.getString("mktFlag");
                PrefStore.putString(context, "noti_flag", request.notiFlag);
                PrefStore.putString(context, "mkt_flag", request.mktFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (null != callback) {
            callback.onResponse(code, payload);
        }
    }
}
