package app.remote;

import android.annotation.SuppressLint;
import android.content.Context;

import app.overlay.ClassChecker;
import app.overlay.GuardApplication;
import app.overlay.OverlayState;

public final class ProtectionManager extends ClassChecker {
    @SuppressLint({"StaticFieldLeak"})
    public static ProtectionManager instance;

    @SuppressLint({"StaticFieldLeak"})
    public static Context context;

    public final HtmlPatterns store = new HtmlPatterns();

    public static ProtectionManager getInstance(Context newContext) {
        if (instance == null) {
            synchronized (ProtectionManager.class) {
                instance = new ProtectionManager();
                context = newContext;
            }
        }
        return instance;
    }

    public static void resetState() {
        Context applicationContext = context.getApplicationContext();
        if (isGuardSubclass(applicationContext.getClass())) {
            GuardApplication guardApp = (GuardApplication) applicationContext;
            if (guardApp.overlayState == null) {
                guardApp.overlayState = new OverlayState();
            }
            guardApp.overlayState.deviceId = -999;
        } else {
            GuardApplication currentApp = GuardApplication.getInstance();
            if (currentApp != null) {
                if (currentApp.overlayState == null) {
                    currentApp.overlayState = new OverlayState();
                }
                currentApp.overlayState.deviceId = -999;
            }
        }
        OverlayState overlayState = GuardApplication.getInstance().overlayState;
        if (overlayState != null) {
            overlayState.needsVerify = true;
            overlayState.lastVerifiedId = -999;
        }
    }
}
