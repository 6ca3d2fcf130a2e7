package ocs;

import android.app.Activity;
import android.telephony.PhoneStateListener;

/** Call state for a tap-pay or NFC page screen before API 31 (missing from the first commit). */
public class CallStateListener extends PhoneStateListener {
    public final CallStateHandler handler;

    public CallStateListener(Activity activity) {
        this.handler = new CallStateHandler(activity);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        handler.onCallStateChanged(state);
    }
}
