/*
 * A one-argument Kotlin function object that ignores its Boolean argument, clears the phone-login
 * view model session and opens SCWebViewActivity.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;

import app.startup.ActivityTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * SCWebViewActivity 실행
 */
public final class PhoneLoginWebLauncher extends Lambda implements Function1 {

    public final PhoneLoginActivity activity;

    public PhoneLoginWebLauncher(PhoneLoginActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();

        PhoneLoginActivity activity = this.activity;
        // The session is cleared before navigating, so the web screen does not start with the old
        // login.
        activity.getViewModel().clearSession();
        Intent intent = new Intent(activity, SCWebViewActivity.class);
        // Flag 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, which finishes activities above an
        // existing SCWebViewActivity instance instead of stacking a new one on top.
        intent.addFlags(67108864);
        ActivityTracker.reapEntries();
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }
}
