package app.tvplayer;

import org.json.JSONObject;

import crypto.CryptoUtils;
import s4.ConnectionType;
import u4.WVDataBuilder;

/**
 * Builds the client's packets of a TV socket session (missing from the first commit; from MultiSocketConnection): the
 * visual-ARS packet form with category "TV", its 9-character length header included.
 */
public class TVDataBuilder extends WVDataBuilder {
    public TVDataBuilder(TVPayloadData payload) {
        super("TV", payload.sessionKey, payload.account, null);
    }

    /** A request of the client (fresh), or its reply to the server's message of the given type. */
    public String buildPayload(ConnectionType type, boolean fresh, String result) {
        String payload;
        try {
            payload = fresh ? build(type) : new JSONObject().put("category", category).put("seq", "1")
                    .put("type", getTypeCode(type)).put("command", "RES")
                    .put("data", CryptoUtils.encrypt(new JSONObject().put("result", result).put("id", timestamp)
                            .put("token", accessToken).toString(), KEY, KEY, "", false)).toString();
        } catch (Exception e) {
            return null;
        }
        if (payload == null) {
            return null;
        }
        StringBuilder header = new StringBuilder(Integer.toString(payload.length() + 9));
        while (header.length() < 9) {
            header.append(' ');
        }
        return header + payload;
    }
}
