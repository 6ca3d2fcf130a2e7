/*
 * Reacts to a broadcast on behalf of an IPELockServiceActivity. On the decoded screen-on action it
 * posts a DelayedAction to the main thread 300 ms later. For any non-null intent it then
 * unregisters the activity's receivers and finishes the activity. triggerHide is a static entry
 * point that calls showPushInfo on the activity.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pririra.service.callquest.infopush.IPELockServiceActivity;
import tasks.DelayedAction;

public class LockScreenReceiver extends BroadcastReceiver {
    public final IPELockServiceActivity activity;

    public static void triggerHide(LockScreenReceiver r) {
        r.hideActivity();
    }

    private void hideActivity() {
        activity.showPushInfo();
    }

    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (intent.getAction().equals(StringDecryptor.decode("android.intent.action.SCREEN_ON"))) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(7, this) , 300L);
        }

        this.activity.unregisterReceivers();
        this.activity.finish();
    }

    private LockScreenReceiver(IPELockServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * The helper argument is ignored and only selects this public constructor over the private
     * one.
     */
    public LockScreenReceiver(IPELockServiceActivity activity, PlaceholderType helper) {
        this(activity);
    }
}
