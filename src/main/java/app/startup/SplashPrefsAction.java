package app.startup;

import android.content.SharedPreferences;

import com.belrelor.shopping.SplashActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.prefs.AppPrefs;

import kotlin.jvm.internal.Lambda;

public final class SplashPrefsAction extends Lambda
        implements Function0 {
    public final SplashActivity activity;

    public SplashPrefsAction(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    private Object execute(int action, Object... args) {
        switch (action % (0x6d7d84b9 ^ SwitchKeySource.nextInt())) {
            case 1721: {
                SplashActivity activity = this.activity;
                SharedPreferences preferences = activity.getSession().getPreferences();
                int seed = RandomSource.nextInt();
                AppPrefs.put(preferences,
                        AppPrefs.KEY_OVERLAY_CHECKED,
                        Boolean.TRUE);
                SplashActivity.reloadScreen(activity);
                return Unit.INSTANCE;
            }
            default:
                return null;
        }
    }

    public Object handle(int action, Object... args) {
        return this.execute(action, args);
    }

    @Override
    public final Object invoke() {
        return this.execute(160989);
    }
}
