package app.zalreren;

import android.content.Context;

import org.json.JSONObject;

import app.messages.MessageDb;
import app.network.NetworkClient;
import app.notification.TmsPrefs;

/**
 * Base of the TMS push API requests: a = context, b = the API client, c = the SDK database, d = the SDK preferences.
 */
public class BaseRequest {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public BaseRequest(Context context) {
        this.a = context;
        this.b = NetworkClient.getInstance(context);
        this.c = MessageDb.getInstance(context);
        this.d = new TmsPrefs(context);
    }

    /** The message of an answer; throws NullPointerException when there is no answer */
    public static String b(JSONObject json) {
        return json.optString("msg");
    }
}
