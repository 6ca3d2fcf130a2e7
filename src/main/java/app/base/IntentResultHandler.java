/*
 * Handles an Intent delivered to a one-argument Kotlin callback; a null Intent does nothing.
 * Unless both flags are set, it replaces the current activity with the intent's target, without
 * transition animation. With both flags set, it maps the intent's className extra to a short code
 * and hands it back to the caller as the activity result, then finishes.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;

import app.startup.ActivityTracker;
import com.belrelor.shopping.view.FingerLoginActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntentResultHandler extends Lambda implements Function1 {
    public final Activity activity;
    public final boolean hasChangeAction;
    public final boolean isLoginFlow;

    public IntentResultHandler(boolean hasChangeAction, boolean isLoginFlow, Activity activity) {
        super(1);
        this.hasChangeAction = hasChangeAction;
        this.isLoginFlow = isLoginFlow;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Intent intent = (Intent) value;
        if (intent != null) {
            boolean changeAction = this.hasChangeAction;
            Activity activity = this.activity;
            // Both flags must be true to take the result path; for example hasChangeAction true
            // with isLoginFlow false still starts the intent directly.
            if (!changeAction || !this.isLoginFlow) {
                ActivityTracker.reapEntries();
                activity.startActivity(intent);
                // Zero for both animations turns off the transition, so the swap to the new screen
                // shows no animation.
                activity.overridePendingTransition(0, 0);
                activity.finish();
            } else {
                // A missing or unknown className leaves str null, and then no changeAct extra is
                // added.
                String stringExtra = intent.getStringExtra("className");
                String str;
                if ("AppCardLoginActivity".equals(stringExtra)) {
                    str = "appCard";
                } else if ("MonimoPayLoginActivity".equals(stringExtra)) {
                    str = "monimoPay";
                } else if ("SCIDLoginActivity".equals(stringExtra)) {
                    str = "scId";
                } else {
                    str = null;
                }
                Intent resultIntent = new Intent(activity, FingerLoginActivity.class);
                if (str != null) {
                    resultIntent.putExtra("changeAct", str);
                }
                // Result code 1000 carries the mapped code back in an intent addressed to
                // FingerLoginActivity.
                activity.setResult(1000, resultIntent);
                // Skipped when the activity is already finishing, so a repeated call does not
                // finish it a second time.
                if (!activity.isFinishing()) {
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
