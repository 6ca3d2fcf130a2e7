package app.ui.callbacks;

import com.belrelor.shopping.view.AppCardLoginActivity;

import app.quavifen.QuaviFen;

public final class AppCardQuaviFenListener implements QuaviFen.QuaviFenListener {
    public final AppCardLoginActivity activity;

    public AppCardQuaviFenListener(AppCardLoginActivity appCardLoginActivity) {
        this.activity = appCardLoginActivity;
    }

    @Override
    public final void onAllowed() {
        AppCardLoginActivity activity = this.activity;
        activity.trackEvent("startQuaviFenLogin");
        AppCardLoginActivity.submitLogin(activity);
    }

    @Override
    public final void onSuccess(QuaviFen.QuaviFenSuccess success) {
        AppCardLoginActivity activity = this.activity;
        activity.trackEvent("startQuaviFenLogin");
        AppCardLoginActivity.submitLogin(activity);
    }

    @Override
    public final void onError(QuaviFen.QuaviFenError error) {
        this.activity.trackEvent("startQuaviFenLogin");
    }

    @Override
    public final void onCancel() {
        this.activity.trackEvent("startQuaviFenLogin");
    }
}
