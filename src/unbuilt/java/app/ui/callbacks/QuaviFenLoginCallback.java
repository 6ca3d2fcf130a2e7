package app.ui.callbacks;

import com.belrelor.shopping.view.AutoLoginActivity;

import funnel.NetFunnel;

/**
 * Network-funnel callback
 */
public final class QuaviFenLoginCallback implements NetFunnel.QuaviFenListener {

    public final AutoLoginActivity activity;

    public QuaviFenLoginCallback(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        AutoLoginActivity loginActivity = this.activity;
        loginActivity.dismissProgressView("startQuaviFenLogin");
        com.belrelor.shopping.view.AutoLoginActivity.startLogin(loginActivity);
    }

    @Override
    public final void onSuccess(NetFunnel.QuaviFenSuccess successResult) {
        AutoLoginActivity loginActivity = this.activity;
        loginActivity.dismissProgressView("startQuaviFenLogin");
        com.belrelor.shopping.view.AutoLoginActivity.startLogin(loginActivity);
    }

    @Override
    public final void onError(NetFunnel.QuaviFenError error) {
        this.activity.dismissProgressView("startQuaviFenLogin");
    }

    @Override
    public final void onCancel() {
        this.activity.dismissProgressView("startQuaviFenLogin");
    }
}
