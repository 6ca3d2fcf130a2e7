/*
 * Response handler that runs LogRequest.clearOldLogs for its collector on result code "000", then
 * passes the code and body on to next whenever next is non-null, whatever the code.
 */
package app.zalreren;

import org.json.JSONObject;

import app.network.NetworkClient;

public final class CollectLogCallback implements NetworkClient.ResponseCallback {

    public final LogRequest collector;
    public final NetworkClient.ResponseCallback next;

    public CollectLogCallback(LogRequest collector) {
        this.collector = collector;
        this.next = null;
    }

    @Override
    public final void onResponse(String s, JSONObject json) {
        if ("000".equals(s)) {
            LogRequest.clearOldLogs(collector);
        }
        NetworkClient.ResponseCallback next = this.next;
        if (next != null) {
            next.onResponse(s, json);
        }
    }
}
