package app.base;

import android.util.Log;

import app.util.AnalyticsTracker;

/** Login analytics of the login sheet (missing from the first commit): logs the chosen login screen while analytics is on. */
public final class LoginAnalytics {
    public static final LoginAnalytics INSTANCE = new LoginAnalytics();

    public void track(String screen) {
        if (AnalyticsTracker.isEnabled) {
            Log.d("LoginAnalytics", screen);
        }
    }
}
