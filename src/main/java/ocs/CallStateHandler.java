package ocs;

import android.app.Activity;

import com.pririra.launcher.paycoq.view.NFCTagActivity;
import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Hands a call state to the tap-pay or NFC page screen that listens (missing from the first commit). */
public class CallStateHandler {
    public final Activity activity;

    public CallStateHandler(Activity activity) {
        this.activity = activity;
    }

    public void onCallStateChanged(int state) {
        if (activity instanceof TapPayActivity) TapPayActivity.handleCallState((TapPayActivity) activity, state);
        else if (activity instanceof NFCTagActivity) NFCTagActivity.notifyCallState((NFCTagActivity) activity, state);
        else TapPayStandAloneActivity.onCallStateChanged((TapPayStandAloneActivity) activity, state);
    }
}
