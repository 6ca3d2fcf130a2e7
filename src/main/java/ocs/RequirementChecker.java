package ocs;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The SDK's start conditions (missing from the first commit; written from LauncherPririRa). The partner-app licence
 * checks isAllianceApp / isValidClientId have no key here and refuse every app.
 */
public final class RequirementChecker {
    private static final RequirementChecker INSTANCE = new RequirementChecker();

    public static RequirementChecker getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
    }

    public boolean isSupportedEnvironment() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isExecutionAllowed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null || !manager.isBackgroundRestricted();
    }

    public boolean hasPermissions(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && Settings.canDrawOverlays(context);
    }

    /** Partner-app licence: no key is held, so no app is a partner. */
    public boolean isAllianceApp(Context context) {
        return false;
    }

    /** Client-id licence: no key is held, so no client id is valid. */
    public boolean isValidClientId(Context context) {
        return false;
    }
}
