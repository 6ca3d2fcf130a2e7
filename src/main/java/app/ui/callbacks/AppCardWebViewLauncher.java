/*
 * A Function1 callback that, when invoked, clears the stored session and opens SCWebViewActivity
 * from AppCardLoginActivity with FLAG_ACTIVITY_CLEAR_TOP (67108864). With that flag, an existing
 * SCWebViewActivity in the task is brought forward and the activities above it are finished.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.AppCardLoginActivity;

import app.startup.ActivityTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AppCardWebViewLauncher extends Lambda implements Function1 {
    public final AppCardLoginActivity activity;

    public AppCardWebViewLauncher(AppCardLoginActivity appCardLoginActivity) {
        super(1);
        this.activity = appCardLoginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            ((Boolean) obj).booleanValue();
            int i = AppCardLoginActivity.requestCode;
            AppCardLoginActivity activity = this.activity;
            activity.getPreferenceHelper().clearSession();
            Intent intent = new Intent(activity, SCWebViewActivity.class);
            intent.addFlags(67108864);
            ActivityTracker.reapEntries();
            activity.startActivity(intent);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Any throwable, checked or not, leaves invoke unchanged; rethrow only hides it from
            // the checked-exception rule, and its return type lets the call follow throw.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
