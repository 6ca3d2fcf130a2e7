package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockServiceActivity;

/** Shows the deferred info push once the user unlocks the phone (missing from the first commit; written from IPELockServiceActivity). */
public class IPELockReceiver extends BroadcastReceiver {
    public final IPELockServiceActivity activity;

    public IPELockReceiver(IPELockServiceActivity activity, MarkerType marker) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
        activity.showPushInfo();
        activity.unregisterReceivers();
        activity.finish();
    }
}
