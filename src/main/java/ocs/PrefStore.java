package ocs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings (missing from the first commit; written from LauncherPririRa): client id, FCC receiver,
 * user to delete, service agreement, production capture, in the preferences file "<package>.pririra".
 */
public final class PrefStore {
    static final String KEY_CLIENT_ID = "cq_client_id";
    static final String KEY_BOINEN_SERVER = "boinen_server";
    static final String KEY_FCC_RECEIVER = "fcc_receiver";
    static final String KEY_DELETE_USER = "delete_user";
    static final String KEY_AGREEMENT_FIRST = "agreement_first";
    static final String KEY_AGREEMENT_SECOND = "agreement_second";
    static final String KEY_AGREEMENT_FLAG = "agreement_flag";
    static final String KEY_PRODUCTION_CAPTURE = "production_capture";

    private static final PrefStore INSTANCE = new PrefStore();

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    static SharedPreferences open(Context context) {
        Context app = context.getApplicationContext();
        return app.getSharedPreferences(app.getPackageName() + ".pririra", Context.MODE_PRIVATE);
    }

    public void init(Context context) {
        preferences = open(context);
        editor = preferences.edit();
    }

    private String get(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }

    /** The device's hardware name, which the in-call tap-pay page's links carry. */
    public String getCpuId() {
        return android.os.Build.HARDWARE;
    }

    public String getCQClientID() {
        return get(KEY_CLIENT_ID);
    }

    public String getFccReceiver() {
        return get(KEY_FCC_RECEIVER);
    }

    public void updateFccReceiver(String receiver) {
        editor.putString(KEY_FCC_RECEIVER, receiver);
    }

    public String getDeleteUser() {
        return get(KEY_DELETE_USER);
    }

    public String getAgreementFirst() {
        return get(KEY_AGREEMENT_FIRST);
    }

    public String getAgreementSecond() {
        return get(KEY_AGREEMENT_SECOND);
    }

    public String getAgreementFlag() {
        return get(KEY_AGREEMENT_FLAG);
    }

    public void setProductionCapture(boolean on) {
        editor.putBoolean(KEY_PRODUCTION_CAPTURE, on);
    }

    public void commit() {
        editor.commit();
    }
}
