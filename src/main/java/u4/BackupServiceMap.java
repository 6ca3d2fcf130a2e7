package u4;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.CryptoUtils;

/**
 * One message from the visual-ARS socket server (missing from the first commit; written from MultiSocketConnection and
 * the overlay that shows it): the message fields (type, category, seq, command) and its "data", which arrives
 * encrypted as the client's own (URL-safe Base64 when urlSafe): result, id, token, and what the page shows.
 */
public class BackupServiceMap {
    public final JSONObject json;
    public final JSONObject data;

    public BackupServiceMap(Context context, String text, boolean urlSafe) throws JSONException {
        json = new JSONObject(text);
        String plain = CryptoUtils.decrypt(json.optString("data", null), WVDataBuilder.KEY, WVDataBuilder.KEY, "");
        data = plain == null ? new JSONObject() : new JSONObject(plain);
    }

    public String getString(String key) {
        return json.optString(key, "");
    }

    public String getValue(String key) {
        return data.optString(key, "");
    }

    public String getId() {
        return getValue("id");
    }

    public String getUrl() {
        return getValue("url");
    }

    public String getHeight() {
        return getValue("height");
    }

    public String getMessage(String key) {
        return getValue(key);
    }

    @Override
    public String toString() {
        return json + " " + data;
    }
}
