package ocs;

import android.content.Context;
import android.content.Intent;

/**
 * Shows an FCC request once the screen is usable (missing from the first commit; written from the FCC lock flow):
 * the call (number, name, info) or the lock message, as a notification that stays while the request is a lock.
 */
public class CallLockLauncher {
    private final Context context;
    private final Intent launchIntent;
    private final String title;

    public CallLockLauncher(Context context, Intent launchIntent, String title) {
        this.context = context;
        this.launchIntent = launchIntent;
        this.title = title;
    }

    public void show(String callNumber, String callName, String callInfo, Runnable shown) {
        post(callName + " (" + callNumber + ")\n" + callInfo, false, shown);
    }

    public void show(String message, String option, boolean lockRequired, Runnable shown) {
        post(message + "\n" + option, lockRequired, shown);
    }

    public void show(String message, boolean lockRequired, Runnable shown) {
        post(message, lockRequired, shown);
    }

    private void post(String text, boolean lockRequired, Runnable shown) {
        NotificationInfo info = new NotificationInfo(context);
        info.setTitle(title);
        info.setMessage(text);
        info.ongoing = lockRequired;
        new NotificationSender(context, info, launchIntent).send();
        if (shown != null) {
            shown.run();
        }
    }
}
