package app.startup;

import android.content.SharedPreferences;

import com.belrelor.shopping.SplashActivity;

import core.UnitValue;

import functions.NoArgFunction;

import prefs.PrefStore;

import runtime.LambdaBase;

public final class SplashPrefsAction extends LambdaBase
        implements NoArgFunction {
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
                PrefStore.put(preferences,
                        KeyedStringDecoder.decode("", (short) ((seed | 0xffffd9a7) & (~seed | ~-9817))),
                        Boolean.TRUE);
                SplashActivity.reloadScreen(activity);
                return UnitValue.VALUE;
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
