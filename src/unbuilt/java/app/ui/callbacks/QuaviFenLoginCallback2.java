package app.ui.callbacks;

import com.belrelor.shopping.view.PhoneLoginActivity;

import rb.QuaviFen;

/**
 * PhoneLoginActivity QuaviFen 요청 콜백
 */
public final class QuaviFenLoginCallback2 implements QuaviFen.QuaviFenListener {

    public final PhoneLoginActivity activity;
    public final String loginId;

    public QuaviFenLoginCallback2(PhoneLoginActivity activity, String loginId) {
        this.activity = activity;
        this.loginId = loginId;
    }

    @Override
    public final void onPass() {
        PhoneLoginActivity activity = this.activity;
        activity.dismissProgressView("startQuaviFenLogin");
        PhoneLoginActivity.startLoginWithId(activity, String.valueOf(this.loginId));
    }

    @Override
    public final void onSuccess(QuaviFen.QuaviFenSuccess success) {
        PhoneLoginActivity activity = this.activity;
        activity.dismissProgressView("startQuaviFenLogin");
        PhoneLoginActivity.startLoginWithId(activity, String.valueOf(this.loginId));
    }

    @Override
    public final void onError(QuaviFen.QuaviFenError error) {
        this.activity.dismissProgressView("startQuaviFenLogin");
    }

    @Override
    public final void onStop() {
        this.activity.dismissProgressView("startQuaviFenLogin");
    }
}
