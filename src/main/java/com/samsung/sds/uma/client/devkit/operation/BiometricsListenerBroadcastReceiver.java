/*
 * A BroadcastReceiver tied to one user's biometrics listener, which it takes from
 * UmaOperationHolder when constructed. It turns four action strings into the listener's started,
 * ready, finished and completed calls. For "finished", it chooses a result code from the help
 * status, then the error code, then a code derived from spassStatus, and passes the fail count in
 * an Intent.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.sds.uma.client.devkit.UmaDevKit;

/**
 * forwards biometrics broadcasts
 * to the biometrics authentication listener 
 */
public class BiometricsListenerBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = BiometricsListenerBroadcastReceiver.class.getSimpleName();

    /**
     * Stays null when userId is null or no listener is returned; onReceive then ignores every
     * broadcast.
     */
    private UmaDevKit.UmaBiometricsAuthenticationListener authenticationListener;

    /**
     * constructor
     * @param userId key used to look up the biometrics listener
     */
    public BiometricsListenerBroadcastReceiver(String userId) {
        if (userId != null)
            authenticationListener = UmaOperationHolder.takeBiometricsListener(userId);
    }

    /**
     * maps the received broadcast to the matching listener callback
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String operation = intent.getAction();
        Log.d(TAG, "######### BiometricsListenerBroadcastReceiver is called: " + operation);
        // The null check on the action is needed because a switch on a null String throws
        // NullPointerException.
        if (operation == null || authenticationListener == null) return;

        // Every path of the finished branch assigns this before use.
        int resultCode = 2;
        switch (operation) {
            case "biometrics_broadcast_on_started":
                authenticationListener.onBiometricsStarted();
                break;
            case "biometrics_broadcast_on_ready":
                authenticationListener.onBiometricsReady();
                break;
            case "biometrics_broadcast_on_finished":
                int helpStatus = intent.getIntExtra("androidBioHelpStatus", -1);
                int errorCode = intent.getIntExtra("androidBioErrorCode", -1);
                int spassStatus = intent.getIntExtra("spassStatus", -1);

                // finish code derived from spassStatus, used when no other status matches
                int spassResultCode;
                // Worked mapping: status 4 gives 9, both 7 and 51 give 11, and 8 returns without
                // notifying the listener. Any unlisted status, including the absent value -1,
                // gives -1.
                switch (spassStatus) {
                    case 0:
                        spassResultCode = 0;
                        break;
                    case 4:
                        spassResultCode = 9;
                        break;
                    case 7:
                        spassResultCode = 11;
                        break;
                    case 8:
                        return;
                    case 12:
                        spassResultCode = 3;
                        break;
                    case 16:
                        spassResultCode = 22;
                        break;
                    case 51:
                        spassResultCode = 11;
                        break;
                    case 99:
                        spassResultCode = 7;
                        break;
                    default:
                        spassResultCode = -1;
                }

                // A present help status wins: 0-5 pass through unchanged, and any other value uses
                // the spassStatus code. For example, help 7 with spassStatus 12 gives 3.
                if (-1 != helpStatus) {
                    if (helpStatus == 0) {
                        resultCode = 0;
                    } else if (helpStatus == 1) {
                        resultCode = 1;
                    } else if (helpStatus == 2) {
                        resultCode = 2;
                    } else if (helpStatus == 3) {
                        resultCode = 3;
                    } else if (helpStatus == 4) {
                        resultCode = 4;
                    } else if (helpStatus == 5) {
                        resultCode = 5;
                    } else {
                        resultCode = spassResultCode;
                    }
                } else {
                    // With no help status, the error code maps as 1 to 6, 2 to 11, 3 to 9 and 4 to
                    // 8; 0, 7 and 22 stay the same, and 5 returns without a callback. Any other
                    // code, including -1, uses the spassStatus code: error -1 with spassStatus 16
                    // gives 22.
                    if (errorCode == 0) {
                        resultCode = 0;
                    } else if (errorCode == 1) {
                        resultCode = 6;
                    } else if (errorCode == 2) {
                        resultCode = 11;
                    } else if (errorCode == 3) {
                        resultCode = 9;
                    } else if (errorCode == 4) {
                        resultCode = 8;
                    } else if (errorCode == 5) {
                        return;
                    } else if (errorCode == 7) {
                        resultCode = 7;
                    } else if (errorCode == 22) {
                        resultCode = 22;
                    } else {
                        resultCode = spassResultCode;
                    }
                }
                Intent data = new Intent();
                // The fail count is copied, or -1 when the broadcast lacks it.
                data.putExtra("failCount", intent.getIntExtra("failCount", -1));
                authenticationListener.onBiometricsFinished(resultCode, data);
                break;
            case "biometrics_broadcast_on_completed":
                authenticationListener.onBiometricsCompleted();
                break;
        }
    }
}
