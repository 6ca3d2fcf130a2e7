package app.notification;

import org.json.JSONObject;

/**
 * Entries of the push API's read lists ({"msgId": ..., "workday": yyyyMMddHHmmss}).
 */
public final class PushJson {

    public static JSONObject fromMsgId(String msgId) {
        JSONObject read = new JSONObject();
        try {
            read.put("msgId", msgId);
            read.put("workday", TmsUtils.getSeoulDateTime());
        } catch (Exception e) {
            TmsLogger.error("[PushJson] " + e.getMessage());
        }
        return read;
    }
}
