package ocs;

import android.content.Context;

import com.pririra.launcher.data.LauncherServiceConfigData;

import java.util.concurrent.Executors;

import app.launcher.util.Logger;

/**
 * Loads the SDK's config file from the config server and keeps it in LauncherServiceConfigData (missing from the
 * first commit; written from LauncherPririRa.initPririRaSDK).
 */
public final class CfgLoader {
    private final Context context;
    private final String url;

    public CfgLoader(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public void load() {
        Executors.newSingleThreadExecutor().execute(this::loadNow);
    }

    /** Fetches the config and stores it; false when the server gave none. */
    public boolean loadNow() {
        String config = EventReporter.request(url, null);
        if (config == null) {
            Logger.warn("CfgLoader", "no config from " + url);
            return false;
        }
        LauncherServiceConfigData data = LauncherServiceConfigData.getInstance();
        data.init(context);
        data.setServiceConfig(config);
        data.init(context);
        return true;
    }
}
