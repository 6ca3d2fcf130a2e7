/*
 * Performs one-time injection of the host activity when its context becomes available. It casts
 * the activity's generated component to AppCardLoginHandler to do so.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.AppCardLoginActivity;

public final class AppCardLoginInjector implements OnContextAvailableListener {
    public final AppCardLoginBaseActivity host;

    public AppCardLoginInjector(AppCardLoginBaseActivity appCardLoginBaseActivity) {
        this.host = appCardLoginBaseActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        AppCardLoginBaseActivity appCardLoginBaseActivity = this.host;
        // The flag is set before injecting, so a repeated callback does nothing. Both casts throw
        // ClassCastException if the host is not an AppCardLoginActivity or the component does not
        // implement AppCardLoginHandler.
        if (!appCardLoginBaseActivity.injected) {
            appCardLoginBaseActivity.injected = true;
            ((AppCardLoginHandler) appCardLoginBaseActivity.generatedComponent()).injectAppCardLoginActivity((AppCardLoginActivity) appCardLoginBaseActivity);
        }
    }
}
