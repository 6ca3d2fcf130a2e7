package ocs;

import android.telephony.TelephonyCallback;

/** Call state for a tap-pay screen from API 31 (missing from the first commit). */
public class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
    public final CallStateHandler handler;

    public CallStateCallback(CallStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCallStateChanged(int state) {
        handler.onCallStateChanged(state);
    }
}
