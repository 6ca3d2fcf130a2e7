/*
 * Releases the guard application when the installed com.ahnlab.v3mobileplus package is new enough.
 * V3Manager posts this task to the main thread when an event message carries "RA" equal to "N".
 * The task reads shared state from the ProtectionManager singleton and checks the package's
 * versionCode. It refuses to release while the running Application class is a guard subclass.
 * Every failure inside the try, including an absent package, is logged as a warning instead of
 * propagating.
 */
package app.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.overlay.ClassChecker;
import app.overlay.GuardApplication;

public final class PackageCheckTask implements Runnable {
    @Override
    public final void run() {
        ProtectionManager manager = ProtectionManager.getInstance(V3Manager.appContext);
        // getClass only null-checks the singleton, and it sits outside the try, so a null instance
        // throws out of run.
        manager.getClass();
        try {
            HtmlPatterns htmlPatterns = manager.store;
            Context checkContext = ProtectionManager.context;
            htmlPatterns.getClass();

            PackageManager pkgManager = checkContext.getPackageManager();
            PackageInfo packageInfo = pkgManager.getPackageInfo("com.ahnlab.v3mobileplus", 128);
            if(packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                // Only a versionCode above 2031 continues; an older package leaves the guard
                // untouched.
                if(versionCode > 2031) {
                    Context context = ProtectionManager.context;
                    Class<?> appClass = context.getApplicationContext().getClass();

                    // The catch below catches this throw, so the guard stays active and only a
                    // warning is logged.
                    if(ClassChecker.isGuardSubclass(appClass)) {
                        throw new IllegalStateException("Cannot remove when SecureViewApplication is registered in AndroidManifest.xml");
                    }

                    GuardApplication app = GuardApplication.getInstance();
                    // getInstance may return null, in which case nothing is released.
                    if(app != null) {
                        app.release(context);
                    }
                }
            }
        } catch(Exception e) {
            Log.w("PackageCheckTask", "Package check failed", e);
        }

    }
}
