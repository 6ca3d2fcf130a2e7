package app.launcher.util;

import android.app.KeyguardManager;
import android.content.Context;

/** Device-state helpers of the call-gate SDK (missing from the first commit; the members its callers use). */
public final class SimInfoUtils {
    private SimInfoUtils() {
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
