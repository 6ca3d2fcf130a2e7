package ocs;

import android.content.Context;
import android.content.Intent;

import app.startup.ActivityTracker;
import dialog.LockDialogBuilder;

/**
 * Carries out IPELockService's request once the screen is usable (missing from the first commit): opens the app it
 * names, or shows its dialog text.
 */
public class LockLauncher {
    private final Context context;
    private final Intent originalIntent;
    private final String packageName;

    public LockLauncher(Context context, Intent originalIntent, String packageName) {
        this.context = context;
        this.originalIntent = originalIntent;
        this.packageName = packageName;
    }

    public void launch(String lockPackage, String lockClass, String action, String startTime, boolean lockRequired, int flags) {
        start(new Intent(action).setClassName(lockPackage, lockClass));
    }

    public void launchLegacy(String lockPackage, String action, String startTime, boolean lockRequired, int flags) {
        start(new Intent(action).setPackage(lockPackage));
    }

    public void launchDialog(String title, String message, boolean lockRequired, int flags) {
        LockDialogBuilder dialog = new LockDialogBuilder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        new LockActivityLauncher(context, dialog, originalIntent).locked(lockRequired).start();
    }

    public void launchSimpleDialog(String title, boolean lockRequired, int flags) {
        launchDialog(title, packageName, lockRequired, flags);
    }

    private void start(Intent intent) {
        ActivityTracker.reapEntries();
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
