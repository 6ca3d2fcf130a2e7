package ocs;

import android.content.Context;
import android.content.SharedPreferences;

/** The call-gate SDK's saved daemon addresses (missing from the first commit), in the SDK's preferences. */
public final class DaemonConfig {
    private static final DaemonConfig INSTANCE = new DaemonConfig();

    private SharedPreferences preferences;

    public static DaemonConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = PrefStore.open(context);
    }

    public String getDaemonUrl() {
        return preferences.getString("daemon_url", null);
    }

    public String getGpsDaemonUrl() {
        return preferences.getString("gps_daemon_url", null);
    }
}
