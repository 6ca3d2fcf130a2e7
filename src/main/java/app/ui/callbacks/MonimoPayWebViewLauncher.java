/*
 * A Function1 callback for MonimoPayLoginActivity that clears the stored session through the
 * activity's prefs and opens SCWebViewActivity with FLAG_ACTIVITY_CLEAR_TOP (67108864). It follows
 * the same steps as AppCardWebViewLauncher, but calls DetectorManager.onBeforeLaunch instead of
 * ActivityTracker.reapEntries before startActivity.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.startup.DetectorManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MonimoPayWebViewLauncher extends Lambda implements Function1 {
    public final MonimoPayLoginActivity activity;

    public MonimoPayWebViewLauncher(MonimoPayLoginActivity monimoPayLoginActivity) {
        super(1);
        this.activity = monimoPayLoginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            ((Boolean) obj).booleanValue();
            int i = MonimoPayLoginActivity.REQUEST_NONE;
            MonimoPayLoginActivity activity = this.activity;
            activity.getPrefs().clearSession();
            Intent intent = new Intent(activity, SCWebViewActivity.class);
            intent.addFlags(67108864);
            // Called directly before startActivity, as in MonimoPayPaymentCodeCallback's launches.
            DetectorManager.onBeforeLaunch();
            activity.startActivity(intent);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Passes any throwable on unchanged, without a checked-exception declaration.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
