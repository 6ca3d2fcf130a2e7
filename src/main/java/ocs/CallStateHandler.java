package ocs;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Hands a call state to the stand-alone tap-pay screen (missing from the first commit). */
public class CallStateHandler {
    public final TapPayStandAloneActivity activity;

    public CallStateHandler(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    public void onCallStateChanged(int state) {
        TapPayStandAloneActivity.onCallStateChanged(activity, state);
    }
}
