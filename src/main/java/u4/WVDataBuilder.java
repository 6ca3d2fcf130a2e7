package u4;

import org.json.JSONObject;

import crypto.CryptoUtils;
import s4.ConnectionType;

/**
 * Builds the client's session packets of a visual-ARS socket session (missing from the first commit; written from
 * MultiSocketConnection.sendMessage, whose own replies have the same form): the message fields category, seq, type and
 * command, and the fields of the session in "data", encrypted as the replies' are.
 */
public class WVDataBuilder {
    public static final String KEY = "pririra-visualars";

    public String timestamp;
    public String accessToken;
    public String secondaryId;
    public String pendingId;
    public String ackId;
    public final String category;
    public final String account;
    public final String serviceCode;

    public WVDataBuilder(WVPayloadData payload) {
        this("WV", payload.sessionKey, payload.account, payload.serviceCode);
    }

    protected WVDataBuilder(String category, String sessionKey, String account, String serviceCode) {
        this.category = category;
        this.ackId = sessionKey;
        this.account = account;
        this.serviceCode = serviceCode;
    }

    public static String getTypeCode(ConnectionType type) {
        return type.name();
    }

    /** SESSION_START, or SESSION_ACK to rejoin the session after a reconnect. */
    public String buildPayload(boolean rejoin) {
        return build(rejoin ? ConnectionType.SESSION_ACK : ConnectionType.SESSION_START);
    }

    protected String build(ConnectionType type) {
        try {
            JSONObject data = new JSONObject().put("id", timestamp).put("sessionKey", ackId).put("account", account)
                    .put("serviceCode", serviceCode).put("token", accessToken).put("secondaryId", secondaryId);
            return new JSONObject().put("category", category).put("seq", "1").put("type", getTypeCode(type))
                    .put("command", "REQ").put("data", CryptoUtils.encrypt(data.toString(), KEY, KEY, "", false))
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }
}
