/*
 * Receives QuaviFen results for a phone login that was started with a given login id. Passing and
 * being queued both hide the "startQuaviFenLogin" progress and continue the login with that id. An
 * error or a cancellation only hides the progress, leaving the user on the login screen.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.PhoneLoginActivity;

import app.quavifen.QuaviFen;

/**
 * PhoneLoginActivity QuaviFen 요청 콜백
 */
public final class QuaviFenLoginCallback2 implements QuaviFen.Listener {

    public final PhoneLoginActivity activity;
    public final String loginId;

    public QuaviFenLoginCallback2(PhoneLoginActivity activity, String loginId) {
        this.activity = activity;
        this.loginId = loginId;
    }

    @Override
    public final void onPassed() {
        PhoneLoginActivity activity = this.activity;
        activity.hideProgress("startQuaviFenLogin");
        // A null loginId is passed as the string "null" because of String.valueOf.
        PhoneLoginActivity.startLoginWithId(activity, String.valueOf(this.loginId));
    }

    /**
     * A queued result continues exactly like a passed one: the WaitInfo is ignored and the login
     * proceeds at once.
     */
    @Override
    public final void onQueued(QuaviFen.WaitInfo success) {
        PhoneLoginActivity activity = this.activity;
        activity.hideProgress("startQuaviFenLogin");
        PhoneLoginActivity.startLoginWithId(activity, String.valueOf(this.loginId));
    }

    /**
     * On an error, the ErrorInfo is ignored and no message is shown. Only the progress is
     * released.
     */
    @Override
    public final void onError(QuaviFen.ErrorInfo error) {
        this.activity.hideProgress("startQuaviFenLogin");
    }

    @Override
    public final void onCancelled() {
        this.activity.hideProgress("startQuaviFenLogin");
    }
}
