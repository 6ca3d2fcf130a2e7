package ocs;

import android.app.Activity;
import android.telephony.PhoneStateListener;

import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Call state for a tap-pay screen before API 31 (missing from the first commit). */
public class CallStateListener extends PhoneStateListener {
    public final Activity activity;

    public CallStateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (activity instanceof TapPayActivity) TapPayActivity.handleCallState((TapPayActivity) activity, state);
        else TapPayStandAloneActivity.onCallStateChanged((TapPayStandAloneActivity) activity, state);
    }
}
