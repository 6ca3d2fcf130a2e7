package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pririra.launcher.fcc.FCCEmptyActivity;
import com.pririra.launcher.fcc.FCCLockServiceActivity;

/** Hands the FCC request FCCEmptyActivity holds to the lock screen once the call ends (missing from the first commit). */
public class EmptyActivityReceiver extends BroadcastReceiver {
    private final FCCEmptyActivity activity;

    public EmptyActivityReceiver(FCCEmptyActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        activity.startActivity(new Intent(activity, FCCLockServiceActivity.class)
                .putExtra("launchIntent", FCCEmptyActivity.getLaunchIntent(activity))
                .putExtra("request", FCCEmptyActivity.getRequest(activity))
                .putExtra("startTime", FCCEmptyActivity.getStartTime(activity)));
        FCCEmptyActivity.releaseReceiverOf(activity);
        activity.finish();
    }
}
