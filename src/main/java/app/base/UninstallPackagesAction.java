/*
 * Zero-argument action that, for each package name in the tamper result, starts the system
 * uninstall screen with an ACTION_DELETE intent on a package: URI. Each package is tried on its
 * own: a failure to build or start one intent is logged and the loop moves to the next.
 */
package app.base;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.startup.ActivityTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tamper.TamperDetectedResult;

public final class UninstallPackagesAction extends Lambda implements Function0 {
    public final TamperDetectedResult result;
    public final BaseActivity context;

    public UninstallPackagesAction(BaseActivity baseActivity, TamperDetectedResult tamperDetectedResult) {
        super(0);
        this.result = tamperDetectedResult;
        this.context = baseActivity;
    }

    @Override
    public final Object invoke() {
        Iterable<String> packageNames = this.result.packageNames;
        for (String packageName : packageNames) {
            Intent intent;
            try {
                intent = new Intent("android.intent.action.DELETE");
                intent.setData(Uri.parse("package:" + packageName));
            } catch (Throwable th) {
                Log.e("[SS-CARD]", Log.getStackTraceString(th));
                // A failed intent build skips that package without starting anything.
                continue;
            }
            ActivityTracker.reapEntries();
            try {
                this.context.startActivity(intent);
                // The static flag is set only after a start that did not throw.
                BaseActivity.rootDetected = true;
            } catch (Throwable th) {
                Log.e("[SS-CARD]", Log.getStackTraceString(th));
            }
        }
        return Unit.INSTANCE;
    }
}
