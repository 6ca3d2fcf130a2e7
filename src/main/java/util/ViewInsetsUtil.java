package util;

import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The insets listener of app.util.ViewInsetsUtil.setInsetsListener, under the name OnBoardingVideoActivity calls.
 * app.util.ViewInsetsUtil stays out of the build: its in-app review part is obfuscated Play Core review code.
 */
public final class ViewInsetsUtil {

    // android edge_to_edge: from Android 15 on, the listener is called with the view when its insets change
    public static void applyInsets(View contentView, Function1<View, Unit> listener) {
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
                listener.invoke(view);
                return insets;
            });
        }
    }
}
