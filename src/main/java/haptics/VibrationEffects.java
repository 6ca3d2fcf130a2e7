package haptics;

import android.os.VibrationEffect;

/** The tap-pay screens' error vibration (missing from the first commit). */
public final class VibrationEffects {
    private VibrationEffects() {
    }

    public static VibrationEffect defaultEffect() {
        return VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
