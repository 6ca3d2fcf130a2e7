package ocs;

import com.pririra.service.tappay.view.TapPayActivity;

/** Back from the NFC settings: tells the in-call tap-pay page's pending callback whether NFC is on (missing from the first commit). */
public class NfcRetryTask implements Runnable {
    public final TapPayActivity activity;

    public NfcRetryTask(TapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.evaluateJavascript(activity.pendingUrl + "(" + activity.nfcAdapter.isEnabled() + ")", null);
    }
}
