package app.startup;

import com.belrelor.shopping.SplashActivity;

public final class SplashExitAction extends ud.m_2
        implements td.a_2 {
    public SplashExitAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    // Calls are routed by selector; only the case matching the computed index runs.
    private Object route(int i, Object... args) {
        switch (i % (0x6d7d84b9 ^ DispatchSeed.value())) {
            case 1721:
                activity.exitApp();
                return gd.o_2.a;
            default:
                return null;
        }
    }

    public Object dispatch(int i, Object... args) {
        return route(i, args);
    }

    @Override
    public final Object invoke() {
        return route(53895);
    }

    public final SplashActivity activity;
}
