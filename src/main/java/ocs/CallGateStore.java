package ocs;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes the SDK's registration values to its settings (missing from the first commit; written from LauncherPririRa). */
public final class CallGateStore {
    private static final CallGateStore INSTANCE = new CallGateStore();

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static CallGateStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = PrefStore.open(context);
        editor = preferences.edit();
    }

    public String getClientId() {
        return preferences.getString(PrefStore.KEY_CLIENT_ID, null);
    }

    public void setClientId(String clientId) {
        editor.putString(PrefStore.KEY_CLIENT_ID, clientId);
    }

    public void setBoinenServer(String server) {
        editor.putString(PrefStore.KEY_BOINEN_SERVER, server);
    }

    public void setFccReceiver(String receiver) {
        editor.putString(PrefStore.KEY_FCC_RECEIVER, receiver);
    }

    public void setDeleteUser(String user) {
        editor.putString(PrefStore.KEY_DELETE_USER, user);
    }

    public void save() {
        editor.commit();
    }
}
