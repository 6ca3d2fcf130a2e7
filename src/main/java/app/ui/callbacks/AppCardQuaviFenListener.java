/*
 * Reacts to the QuaviFen wait step that runs before an app-card login. Whether the check passes at
 * once or the user is queued, the "startQuaviFenLogin" progress is hidden and
 * AppCardLoginActivity.submitLogin sends the login.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AppCardLoginActivity;

import app.quavifen.QuaviFen;

public final class AppCardQuaviFenListener implements QuaviFen.Listener {
    public final AppCardLoginActivity activity;

    public AppCardQuaviFenListener(AppCardLoginActivity appCardLoginActivity) {
        this.activity = appCardLoginActivity;
    }

    @Override
    public final void onPassed() {
        AppCardLoginActivity activity = this.activity;
        activity.hideProgress("startQuaviFenLogin");
        AppCardLoginActivity.submitLogin(activity);
    }

    @Override
    public final void onQueued(QuaviFen.WaitInfo success) {
        AppCardLoginActivity activity = this.activity;
        activity.hideProgress("startQuaviFenLogin");
        AppCardLoginActivity.submitLogin(activity);
    }

    @Override
    public final void onError(QuaviFen.ErrorInfo error) {
        // Errors and cancellation only close the progress, so no login request is sent.
        this.activity.hideProgress("startQuaviFenLogin");
    }

    @Override
    public final void onCancelled() {
        this.activity.hideProgress("startQuaviFenLogin");
    }
}
