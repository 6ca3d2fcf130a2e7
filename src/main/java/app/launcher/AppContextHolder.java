package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

import app.launcher.util.StringUtils;

/** Package checks of the SDK (missing from the first commit; written from MultiSocketConnection). */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Whether the app the server names for the session is installed on this device. */
    public boolean isAppInstalled(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
