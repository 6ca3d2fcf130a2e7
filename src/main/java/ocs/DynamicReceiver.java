package ocs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.util.Logger;

/**
 * The tap-pay screens' broadcast receivers (missing from the first commit under several names). Their actions are
 * emptied in the first commit, so what they did is not known: each logs what reaches it.
 */
public class DynamicReceiver extends BroadcastReceiver {
    public final Activity activity;

    public DynamicReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(activity.getClass().getSimpleName(), String.valueOf(intent));
    }
}
