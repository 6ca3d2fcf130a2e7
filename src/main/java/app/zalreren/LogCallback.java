/*
 * Response handler that forwards each reply, whatever its code, to the ClickListCallback given at
 * construction, so the click list is cleared only when that callback itself sees "000".
 */
package app.zalreren;

import org.json.JSONObject;

import app.network.NetworkClient;

public final class LogCallback implements NetworkClient.ResponseCallback {

    public final ApiLogger logger;
    public final NetworkClient.ResponseCallback next;

    public LogCallback(ApiLogger logger, ClickListCallback next) {
        this.logger = logger;
        this.next = next;
    }

    @Override
    public final void onResponse(String s, JSONObject json) {
        if ("000".equals(s)) {
            logger.getClass();
        }
        NetworkClient.ResponseCallback next = this.next;
        if (next != null) {
            next.onResponse(s, json);
        }
    }
}
