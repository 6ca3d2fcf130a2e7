/*
 * Wraps a SplashActivity as a zero-argument Kotlin function. invoke passes code 59387 to a switch
 * whose divisor depends on MersenneRandom.nextInt(). Only a remainder of 1721 calls
 * SplashActivity.showProgress with the held activity and returns Unit; any other remainder returns
 * null.
 */
package app.startup;

import com.belrelor.shopping.SplashActivity;

public final class SplashActivityAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SplashActivity activity;

    public SplashActivityAction(SplashActivity activity) {
        // The arity 0 passed to Lambda matches Function0's no-argument invoke.
        super(0);
        this.activity = activity;
    }

    private Object runSplashAction(int index, Object... args) {
        switch (index % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                SplashActivity.showProgress(this.activity);
                return kotlin.Unit.INSTANCE;
            default:
                return null;
        }
    }


    public Object dispatch(int index, Object... args) {
        return runSplashAction(index, args);
    }

    @Override
    public final Object invoke() {

        return runSplashAction(59387);
    }
}
