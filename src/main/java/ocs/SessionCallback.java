package ocs;

import com.google.gson.Gson;
import com.pririra.service.tappay.view.TapPayActivity;

import result.PaymentResult;

/** Hands an in-call tap payment's result to its screen (missing from the first commit): code and mapped result. */
public class SessionCallback implements Runnable {
    public final TapPayActivity activity;
    public final PaymentResult result;

    public SessionCallback(TapPayActivity activity, PaymentResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.lastCode = String.valueOf(result.code.getCode());
        activity.sendResult(activity.lastCode, new Gson().toJson(result.data));
    }
}
