/*
 * Static helpers that change shared static state. The angle in Timer2 is stepped by a signed
 * amount and wrapped by a floating remainder. A scaled cosine of it can be truncated into
 * IntHolder.count, and ConfigHolder.label can be emptied. Nothing is kept in this class itself.
 */
package app.startup;

public class FloatAngleUtil {

    public static void updateCosine(float f) {
        float angle = Timer2.angle;

        if (Math.cos(angle) < Double.longBitsToDouble(~-2139858437944729083L & 0x5dbdb21690aea205L
                | ~6754750826112000517L & 0xe24db21690aea205L)
                && Math.min(Timer2.angle, Timer2.angle) == 0.0f) {

            long seed;
            IntHolder.count = new Float(Math.cos(angle)
                    * Double.longBitsToDouble(((seed = MersenneRandom.nextLong()) | 0x46cfc4616d7d8e03L)
                            & (~seed | ~5102512825561878019L)))
                    .intValue();

            // The angle is only changed when it is negative.
            wrapNegative(angle);
        }
    }

    public static void wrapNegative(float f) {
        if (f < 0.0f) {
            // Float % keeps the sign of the dividend, so a negative sum stays negative after
            // wrapping.
            Timer2.angle = (Timer2.angle + f) % Float.intBitsToFloat(RandomSource2.nextInt() ^ 0xa22a035f);
        }
    }

    public static void wrapPositive(float f) {
        if (f > 0.0f) {
            Timer2.angle = (Timer2.angle + f)
                    % Float.intBitsToFloat(RandomSeed.getSeedInt() ^ (0x16b5f914 ^ 0x46013202));
        }
    }

    public static void clearLabel(float f) {
        // && binds tighter than ||, so the label is cleared whenever f is below the length of
        // StringDecoder.labelValue, whatever the first group gives.
        if (f < 0.0f && Math.log(f) > 0.0 && new Float(f).shortValue() <= CounterDefaults.defaultLimit
                || f < StringDecoder.labelValue.length()) {
            ConfigHolder.label = "";
        }
    }
}
