/*
 * Routes the QuaviFen result for MonimoPayLoginActivity. Passing or being queued hides the
 * "startQuaviFenLogin" progress and calls MonimoPayLoginActivity.startLogin. An error or
 * cancellation only hides the progress, so no login starts.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.quavifen.QuaviFen;

public final class MonimoQuaviFenCallback implements QuaviFen.Listener {
    public final MonimoPayLoginActivity activity;

    public MonimoQuaviFenCallback(MonimoPayLoginActivity monimoPayLoginActivity) {
        this.activity = monimoPayLoginActivity;
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onPassed() {
        this.activity.hideProgress("startQuaviFenLogin");
        MonimoPayLoginActivity.startLogin(this.activity);
    }

    @Override // app.quavifen.QuaviFen.Listener
    public final void onQueued(QuaviFen.WaitInfo waitInfo) {
        // Queued proceeds the same as passed; the wait info is unused.
        this.activity.hideProgress("startQuaviFenLogin");
        MonimoPayLoginActivity.startLogin(this.activity);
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
