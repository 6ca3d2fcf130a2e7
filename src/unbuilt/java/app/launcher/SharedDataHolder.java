/*
 * Provides one AppConfig built when the class loads. Its user, device, region, version and token
 * fields are set to null before any caller can read it.
 */
package app.launcher;

import android.annotation.SuppressLint;

import config.AppConfig;

public class SharedDataHolder {
    @SuppressLint("StaticFieldLeak")
    private static final AppConfig instance;

    public static AppConfig getInstance() {
        return instance;
    }

    private SharedDataHolder() {
    }

    static {
        instance = new AppConfig();
        instance.userId = null;
        instance.deviceId = null;
        instance.region = null;
        instance.version = null;
        instance.token = null;
    }
}
