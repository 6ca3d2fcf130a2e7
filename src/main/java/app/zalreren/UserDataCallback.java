/*
 * Turns a network reply into an ApiResult and hands it to the DebugLog listener given at
 * construction. The result combines the code, the value BaseRequest.b derives from the body, and
 * the body itself. A NullPointerException during this step triggers an upload of diagnostic JSON
 * through a new LogRequest, and every exception is finally logged.
 */
package app.zalreren;

import android.content.Context;

import app.zalreren.BaseRequest;

import org.json.JSONObject;

import app.zalreren.DebugLog;
import app.network.NetworkClient;
import app.notification.TmsLogger;

public final class UserDataCallback implements NetworkClient.ResponseCallback {

    public final ZalreRenRequest owner;
    public final ZalreRenRequest.Listener callback;
    public final JSONObject userData;

    public UserDataCallback(ZalreRenRequest owner, DebugLog cb) {
        this.owner = owner;
        this.callback = cb;
        this.userData = null;
    }

    @Override
    public final void onResponse(String code, JSONObject responseBody) {
        BaseRequest ctx = this.owner;
        ZalreRenRequest.Listener cb = this.callback;

        // Without a listener, the reply is dropped after a warning.
        if (cb == null) {
            TmsLogger.warn("callback is null");
            return;
        }

        try {
            ctx.getClass();
            String decoded = BaseRequest.b(responseBody);
            ApiResult result =
                    new ApiResult(code, decoded, responseBody);
            ((DebugLog) cb).handleResult(result);
        } catch (Exception e) {
            // userData is uploaded if present, otherwise a fixed {"ZalreRen":"userData is null"}
            // object. Failures of that upload are logged by message only, and the original
            // exception is logged afterwards either way.
            if (e instanceof NullPointerException) {
                try {
                    JSONObject data = this.userData;
                    if (data == null) {
                        Context c = (Context) ctx.a;
                        LogRequest req = new LogRequest(c);
                        JSONObject errObj = new JSONObject("{\"ZalreRen\":\"userData is null\"}");
                        req.sendCollectLog(errObj);
                    } else {
                        Context c = (Context) ctx.a;
                        LogRequest req = new LogRequest(c);
                        req.sendCollectLog(data);
                        TmsLogger.error("call collect log " + data.toString());
                    }
                } catch (Exception ex) {
                    TmsLogger.error(ex.getMessage());
                }
            }
            TmsLogger.error(e.toString());
        }
    }
}
