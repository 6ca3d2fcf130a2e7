package app.zalreren;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsUtils;

/**
 * Read and click reports to the push API: readMsg.m (message ids the user read) and clickMsg.m (a push link opened).
 */
public final class ZalreRenClient extends BaseRequest {
    public final Object apiClient;

    public ZalreRenClient(Context context) {
        super(context);
        this.apiClient = this.b;
    }

    /** readMsg.m body: {"reads": [...]} */
    public static JSONObject createReadMsgParams(JSONArray reads) {
        JSONObject body = new JSONObject();
        try {
            body.put("reads", reads);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    public void send(JSONArray reads, NetworkClient.ResponseCallback callback) throws Exception {
        ((NetworkClient) apiClient).request("readMsg.m", createReadMsgParams(reads), callback);
    }

    /** clickMsg.m for the link of a push the user opened (AppPrefs push URL) */
    public void request(String url, NetworkClient.ResponseCallback callback) throws Exception {
        JSONObject click = new JSONObject();
        click.put("link", url);
        click.put("clickDate", TmsUtils.getSeoulDateTime());
        JSONObject body = new JSONObject();
        body.put("clicks", new JSONArray().put(click));
        ((NetworkClient) apiClient).request("clickMsg.m", body, callback);
    }
}
