package ocs;

import com.pririra.service.tappay.view.TapPayActivity;

/** Tells the in-call tap-pay page that the payment waits for the card (missing from the first commit). */
public class PaymentStartTask implements Runnable {
    public final TapPayActivity activity;

    public PaymentStartTask(TapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.evaluateJavascript("onPaymentStart()", null);
    }
}
