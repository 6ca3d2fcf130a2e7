package dialog;

import android.app.Activity;
import android.content.Intent;

import app.base.LoginAnalytics;
import app.dto.LoginService;
import app.prefs.AppPrefs;

/**
 * Opens the login screen chosen on the login sheet (missing from the first commit; NonMemberMenuClickListener
 * creates it with the screen, its prefs, the API service and the login analytics).
 */
public final class LoginPresenter {
    public final Activity activity;
    public final AppPrefs prefs;
    public final LoginService loginService;
    public final LoginAnalytics analytics;

    public LoginPresenter(Activity activity, AppPrefs prefs, LoginService loginService, LoginAnalytics analytics) {
        this.activity = activity;
        this.prefs = prefs;
        this.loginService = loginService;
        this.analytics = analytics;
    }

    public void startLogin(Intent intent) {
        this.analytics.track(String.valueOf(intent.getStringExtra("className")));
        this.activity.startActivity(intent);
    }
}
