package kf;

import android.os.StrictMode;

/**
 * Called by the tap-pay screens just before they start another activity (missing from the first commit; written
 * from its callers): lifts the VM policy's checks on the intents handed on, as Android apps do before such a start.
 */
public final class PririraWarmup {
    private PririraWarmup() {
    }

    public static void warmUp() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
