package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCLockServiceActivity;

/** Shows the waiting FCC request once the phone is unlocked, then closes the screen (missing from the first commit). */
public class ActivityKeyguardReceiver extends BroadcastReceiver {
    private final FCCLockServiceActivity activity;

    public ActivityKeyguardReceiver(FCCLockServiceActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCCLockServiceActivity.unregisterReceiversOf(activity);
        FCCLockServiceActivity.launchLockScreenOf(activity);
        activity.finish();
    }
}
