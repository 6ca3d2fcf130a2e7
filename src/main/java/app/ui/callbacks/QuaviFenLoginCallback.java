/*
 * Receives QuaviFen entry outcomes for an AutoLoginActivity. Passing or being queued both start
 * the login, while an error or a cancellation only hides the progress. Every outcome hides the
 * "startQuaviFenLogin" indicator.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AutoLoginActivity;

import app.quavifen.QuaviFen;

/**
 * Network-funnel callback
 */
public final class QuaviFenLoginCallback implements QuaviFen.Listener {

    public final AutoLoginActivity activity;

    public QuaviFenLoginCallback(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPassed() {
        AutoLoginActivity loginActivity = this.activity;
        loginActivity.hideProgress("startQuaviFenLogin");
        com.belrelor.shopping.view.AutoLoginActivity.startLogin(loginActivity);
    }

    @Override
    public final void onQueued(QuaviFen.WaitInfo successResult) {
        // A queued result is handled like a pass and starts the login without reading the wait
        // info.
        AutoLoginActivity loginActivity = this.activity;
        loginActivity.hideProgress("startQuaviFenLogin");
        com.belrelor.shopping.view.AutoLoginActivity.startLogin(loginActivity);
    }

    @Override
    public final void onError(QuaviFen.ErrorInfo error) {
        // No login starts and no message is shown, so the activity stays as it is.
        this.activity.hideProgress("startQuaviFenLogin");
    }

    @Override
    public final void onCancelled() {
        this.activity.hideProgress("startQuaviFenLogin");
    }
}
