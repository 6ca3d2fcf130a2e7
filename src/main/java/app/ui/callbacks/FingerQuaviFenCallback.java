/*
 * Reacts to the QuaviFen result for a finger login, carrying the user ID and password given at
 * construction. Passing or being queued hides the "startQuaviFenLogin" progress and continues to
 * FingerLoginActivity.startLoginFlow with those credentials. An error or cancellation only hides
 * the progress, so no login is attempted.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.FingerLoginActivity;

import app.quavifen.QuaviFen;

public final class FingerQuaviFenCallback implements QuaviFen.Listener {
    public final FingerLoginActivity activity;
    public final String userId;
    public final String password;

    public FingerQuaviFenCallback(FingerLoginActivity fingerLoginActivity, String str, String str2) {
        this.activity = fingerLoginActivity;
        this.userId = str;
        this.password = str2;
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onPassed() {
        this.activity.hideProgress("startQuaviFenLogin");
        FingerLoginActivity.startLoginFlow(this.activity, this.userId, this.password);
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onQueued(QuaviFen.WaitInfo waitInfo) {
        this.activity.hideProgress("startQuaviFenLogin");
        FingerLoginActivity.startLoginFlow(this.activity, this.userId, this.password);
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
