package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pririra.service.callquest.infopush.IPEEmptyActivity;
import com.pririra.service.callquest.infopush.IPEServicePopUp;

import i4.LauncherNetworkInterface;

/**
 * Shows the info push IPEEmptyActivity holds once the call it waits for ends (missing from the first commit;
 * written from IPEEmptyActivity).
 */
public class CallReceiver extends BroadcastReceiver {
    public final IPEEmptyActivity activity;

    public CallReceiver(IPEEmptyActivity activity, MarkerType marker) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        activity.startActivity(new Intent(activity, IPEServicePopUp.class)
                .putExtra(LauncherNetworkInterface.EXTRA_PAYLOAD, activity.payloadData)
                .putExtra(LauncherNetworkInterface.EXTRA_SERVICE, activity.serviceData)
                .putExtra(LauncherNetworkInterface.EXTRA_TIMESTAMP, activity.timestamp));
        activity.unregisterCallReceiver();
        activity.finish();
    }
}
