/*
 * Injects the PhoneLoginActivity the first time its context becomes available.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.PhoneLoginActivity;


public final class PhoneLoginInjector implements OnContextAvailableListener {

    public final PhoneLoginActivityBase activity;

    public PhoneLoginInjector(PhoneLoginActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!this.activity.injected) {
            // The flag is set before injecting, so a later callback skips it; the cast below needs
            // the activity to be a PhoneLoginActivity, or it throws ClassCastException.
            this.activity.injected = true;
            ((PhoneLoginHandler) this.activity.generatedComponent()).injectPhoneLoginActivity((com.belrelor.shopping.view.PhoneLoginActivity) this.activity);
        }
    }
}
