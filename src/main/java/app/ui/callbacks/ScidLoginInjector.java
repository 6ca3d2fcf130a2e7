/*
 * Injects the SCIDLoginActivity once, on the first context-available callback.
 */
package app.ui.callbacks;

import android.content.Context;

import com.belrelor.shopping.view.SCIDLoginActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ScidLoginInjector implements OnContextAvailableListener {

    public final ScidLoginActivityBase activity;

    public ScidLoginInjector(ScidLoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!this.activity.injected) {
            // Set before injection so repeat callbacks are skipped; the activity must be a
            // SCIDLoginActivity, or the cast throws.
            this.activity.injected = true;
            ((SCIDLoginAction) this.activity.generatedComponent()).injectSCIDLoginActivity((com.belrelor.shopping.view.SCIDLoginActivity) this.activity);
        }
    }
}
