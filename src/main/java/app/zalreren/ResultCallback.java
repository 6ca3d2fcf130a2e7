package app.zalreren;

import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsLogger;

/**
 * Logs the answer of a push API call nobody waits for (kind: which call, for the log).
 */
public final class ResultCallback implements NetworkClient.ResponseCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(String code, JSONObject json) {
        TmsLogger.info("[result " + kind + "] code=" + code + " " + json);
    }
}
