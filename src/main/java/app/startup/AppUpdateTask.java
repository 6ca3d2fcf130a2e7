/*
 * Wraps one deferred call as a zero-argument Kotlin function: invoking it asks the stored
 * SplashActivity to check for an app update at the stored URL, then returns Unit.
 */
package app.startup;

import com.belrelor.shopping.SplashActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppUpdateTask extends Lambda implements Function0 {
    public final SplashActivity activity;
    public final String updateUrl;

    public AppUpdateTask(SplashActivity activity, String updateUrl) {
        super(0);
        this.activity = activity;
        this.updateUrl = updateUrl;
    }

    @Override
    public final Object invoke() {
        activity.checkAppUpdate(updateUrl);
        return Unit.INSTANCE;
    }
}
