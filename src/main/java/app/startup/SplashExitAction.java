/*
 * Wraps a SplashActivity in a Kotlin no-argument lambda whose invoke asks the activity to exit
 * through route.
 */
package app.startup;

import com.belrelor.shopping.SplashActivity;

public final class SplashExitAction extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function0 {
    public SplashExitAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    // Calls are routed by selector; only the case matching the computed index runs.
    private Object route(int i, Object... args) {
        // Runs exitApp only when the selector's remainder by the divisor derived from DispatchSeed
        // is 1721; otherwise it returns null.
        switch (i % (0x6d7d84b9 ^ DispatchSeed.value())) {
            case 1721:
                activity.exitApp();
                return kotlin.Unit.INSTANCE;
            default:
                return null;
        }
    }

    public Object dispatch(int i, Object... args) {
        return route(i, args);
    }

    @Override
    public final Object invoke() {
        // Fixed selector. The result is Unit.INSTANCE on a match and null otherwise.
        return route(53895);
    }

    public final SplashActivity activity;
}
