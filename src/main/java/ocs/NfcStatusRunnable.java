package ocs;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Tells the stand-alone tap-pay page's pending request whether NFC is on (missing from the first commit). */
public class NfcStatusRunnable implements Runnable {
    public final TapPayStandAloneActivity activity;

    public NfcStatusRunnable(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runScript(activity.pendingRequest + "(" + activity.nfcAdapter.isEnabled() + ")");
    }
}
