package ocs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

import result.PaymentResult;

/**
 * Hands a stand-alone tap payment's result to its page (missing from the first commit): the page's
 * onPaymentResult(requestId, result) gets the SDK's response code and the mapped result.
 */
public class PaymentResultCallback implements Runnable {
    public final TapPayStandAloneActivity activity;
    public final PaymentResult result;

    public PaymentResultCallback(TapPayStandAloneActivity activity, PaymentResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        JsonObject json = new Gson().toJsonTree(result.data).getAsJsonObject();
        json.addProperty("responseCode", result.code.getCode());
        activity.runScript("onPaymentResult('" + activity.requestId + "', " + json + ")");
    }
}
