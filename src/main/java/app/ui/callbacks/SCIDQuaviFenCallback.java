/*
 * Handles the QuaviFen result for SCIDLoginActivity. Passing or being queued hides the
 * "startQuaviFenLogin" progress and submits the login through SCIDLoginActivity.submitLogin. An
 * error or cancellation only hides the progress.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.SCIDLoginActivity;

import app.quavifen.QuaviFen;

public final class SCIDQuaviFenCallback implements QuaviFen.Listener {
    public final SCIDLoginActivity activity;

    public SCIDQuaviFenCallback(SCIDLoginActivity sCIDLoginActivity) {
        this.activity = sCIDLoginActivity;
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onPassed() {
        this.activity.hideProgress("startQuaviFenLogin");
        SCIDLoginActivity.submitLogin(this.activity);
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onQueued(QuaviFen.WaitInfo waitInfo) {
        // Being queued submits the login just as passing does; the wait info is ignored.
        this.activity.hideProgress("startQuaviFenLogin");
        SCIDLoginActivity.submitLogin(this.activity);
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onError(QuaviFen.ErrorInfo errorInfo) {
        this.activity.hideProgress("startQuaviFenLogin");
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onCancelled() {
        this.activity.hideProgress("startQuaviFenLogin");
    }
}
