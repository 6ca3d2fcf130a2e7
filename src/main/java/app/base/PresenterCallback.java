package app.base;

import android.content.Intent;

import dialog.LoginPresenter;

/** Hands the login sheet's choice to its presenter (missing from the first commit; NonMemberMenuClickListener creates it). */
public final class PresenterCallback {
    public final LoginPresenter presenter;

    public PresenterCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void onIntent(Intent intent) {
        this.presenter.startLogin(intent);
    }
}
