/*
 * Translates telephony call-state changes into empty messages on the listener's handler. Idle
 * sends 1, off-hook sends 2 and ringing sends 0.
 */
package app.launcher;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import l4.CallQuestPhoneListener;

public class CallStateListener extends PhoneStateListener {
    public final CallQuestPhoneListener listener;

    public void onCallStateChanged(int phoneState, String param) {
        switch (phoneState) {
            case TelephonyManager.CALL_STATE_IDLE:
                // If the handler is absent, the state change is dropped. Any other state value
                // sends nothing.
                if (listener.handler != null) {
                    listener.handler.sendEmptyMessage(1);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (listener.handler != null) {
                    listener.handler.sendEmptyMessage(2);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (listener.handler != null) {
                    listener.handler.sendEmptyMessage(0);
                }
                break;
        }
    }

    public CallStateListener(CallQuestPhoneListener listener) {
        this.listener = listener;
    }
}
