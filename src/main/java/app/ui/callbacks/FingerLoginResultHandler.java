/*
 * One-argument callback run with a Boolean result from the finger login flow. Whatever the value,
 * it clears the view model's session and returns to SCWebViewActivity.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.FingerLoginActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.startup.ActivityTracker;
import kotlin.Unit;

public final class FingerLoginResultHandler extends Lambda implements Function1 {
    public final FingerLoginActivity activity;

    public FingerLoginResultHandler(FingerLoginActivity fingerLoginActivity) {
        super(1);
        this.activity = fingerLoginActivity;
    }

    @Override
    // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            ((Boolean) obj).booleanValue();
            int i = FingerLoginActivity.STATE;
            this.activity.getViewModel().clearSession();
            Intent intent = new Intent(this.activity, SCWebViewActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an SCWebViewActivity already in the task
            // is brought forward and the activities above it are finished.
            intent.addFlags(67108864);
            ActivityTracker.reapEntries();
            this.activity.startActivity(intent);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
