package app.tvplayer;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import u4.BackupServiceMap;

/**
 * One message from the TV socket server (missing from the first commit; from MultiSocketConnection): the visual-ARS
 * message form, with the app it names ("app"), its caption style ("style") and text style ("text") in the data.
 */
public class ResponseParser extends BackupServiceMap {
    public final JSONObject altJson;
    public final JSONObject selectedJson;
    public final JSONObject detailJson;

    public ResponseParser(Context context, String text, String appKey) throws JSONException {
        super(context, text, false);
        altJson = data.optJSONObject("app");
        selectedJson = data.optJSONObject("style");
        detailJson = data.optJSONObject("text");
    }

    public static String getStringOrNull(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public String getDescription() {
        return getValue("result");
    }

    public String getCode() {
        return getId();
    }

    public String getLabel() {
        return getValue("token");
    }
}
