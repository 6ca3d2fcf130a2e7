package ocs;

import android.content.Context;
import android.content.Intent;

import dialog.LockDialogBuilder;

/** Shows the lock flow's dialog text where the user sees it from a service: the SDK's notification (missing from the first commit). */
public class LockActivityLauncher {
    private final Context context;
    private final LockDialogBuilder dialog;
    private final Intent originalIntent;
    private boolean lockRequired;

    public LockActivityLauncher(Context context, LockDialogBuilder dialog, Intent originalIntent) {
        this.context = context;
        this.dialog = dialog;
        this.originalIntent = originalIntent;
    }

    LockActivityLauncher locked(boolean lockRequired) {
        this.lockRequired = lockRequired;
        return this;
    }

    public void start() {
        NotificationInfo info = new NotificationInfo(context);
        info.setTitle(dialog.title);
        info.setMessage(dialog.message);
        info.ongoing = lockRequired;
        new NotificationSender(context, info, originalIntent).send();
    }
}
