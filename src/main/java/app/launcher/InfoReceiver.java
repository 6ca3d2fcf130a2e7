package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockServiceActivity;

/** Ends a waiting lock-screen flow when the SDK stops it (missing from the first commit; written from IPELockServiceActivity). */
public class InfoReceiver extends BroadcastReceiver {
    public static final String ACTION_STOP = "com.pririra.launcher.action.STOP_LOCK";

    public final IPELockServiceActivity activity;

    public InfoReceiver(IPELockServiceActivity activity, MarkerType marker) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.unregisterReceivers();
        activity.finish();
    }
}
