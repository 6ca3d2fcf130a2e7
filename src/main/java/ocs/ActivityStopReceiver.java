package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCLockServiceActivity;

/** Closes the waiting FCC lock screen when the SDK stops it (missing from the first commit). */
public class ActivityStopReceiver extends BroadcastReceiver {
    private final FCCLockServiceActivity activity;

    public ActivityStopReceiver(FCCLockServiceActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCCLockServiceActivity.unregisterReceiversOf(activity);
        activity.finish();
    }
}
