/*
 * Static wrappers that pass their arguments straight to the platform window-insets calls.
 */
package app.base;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    public static void setLightSystemBars(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance takes an appearance value and a mask; here every bit in 24 is
        // both masked and set.
        windowInsetsController.setSystemBarsAppearance(24, 24);
    }

    public static void clearLightNavigationBar(WindowInsetsController windowInsetsController) {
        // Appearance 0 under mask 16 clears only that bit and leaves bit 8 and the others
        // unchanged.
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
