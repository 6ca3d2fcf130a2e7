/*
 * Processes a server reply. On code "000" it records the "zalreren_complete" flag and passes the
 * body to handleLoginResponse, and then a non-null body is forwarded to the next callback. A null
 * body, or any NullPointerException along the way, is reported by uploading userParam through
 * LogRequest.sendCollectLog, or a fixed error object when userParam is null.
 */
package app.zalreren;

import android.content.Context;

import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsLogger;
import app.notification.UserInfo;

public final class ZalreRenCallback implements NetworkClient.ResponseCallback {

    public final NetworkClient.ResponseCallback next;
    public final ZalreRenRequest owner;
    public final JSONObject userParam;

    public ZalreRenCallback(NetworkClient.ResponseCallback next, ZalreRenRequest owner, JSONObject userParam) {
        this.owner = owner;
        this.next = next;
        this.userParam = userParam;
    }

    @Override
    public final void onResponse(String code, JSONObject json) {
        ZalreRenRequest owner = this.owner;
        try {
            // This runs before the null check below, so handleLoginResponse can receive a null
            // body when the code is "000".
            if ("000".equals(code)) {
                Context ctx = (Context) owner.a;
                UserInfo.saveFlag(ctx, "zalreren_complete");
                ZalreRenRequest.handleLoginResponse(owner, json);
            }

            // Throwing here sends a missing body into the NullPointerException branch, so the next
            // callback is not called.
            if (json == null) {
                throw new NullPointerException("device cert res is null");
            }

            NetworkClient.ResponseCallback cb = this.next;
            if (cb != null) {
                cb.onResponse(code, json);
            }
        } catch (Exception e) {
            if (e instanceof NullPointerException) {
                JSONObject param = this.userParam;
                try {
                    if (param == null) {
                        TmsLogger.error("userParam is null");
                        Context ctx = (Context) owner.a;
                        LogRequest logReq = new LogRequest(ctx);
                        JSONObject errJson = new JSONObject("{\"ZalreRen\":\"userParam is null\"}");
                        logReq.sendCollectLog(errJson);
                    } else {
                        Context ctx = (Context) owner.a;
                        LogRequest logReq = new LogRequest(ctx);
                        logReq.sendCollectLog(param);
                        TmsLogger.error("call collect log " + param.toString());
                    }
                } catch (Exception ex) {
                    TmsLogger.error("collectLog error" + ex.getMessage());
                }
            } else {
                // Other exceptions are only logged by message: nothing is uploaded and next is not
                // called.
                String msg = e.getMessage();
                TmsLogger.error(msg);
            }
        }
    }
}
