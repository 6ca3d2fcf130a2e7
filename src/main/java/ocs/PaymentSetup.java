package ocs;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The in-call tap payments set up by their pages, per merchant (missing from the first commit). */
public final class PaymentSetup {
    private static final Map<String, PaymentInfo> PAYMENTS = new HashMap<>();

    private PaymentSetup() {
    }

    public static synchronized void save(String merchantId, String json) throws Exception {
        PAYMENTS.put(merchantId, new PaymentInfo(new JSONObject(json)));
    }

    public static synchronized boolean isConfigured(Context context) {
        return !PAYMENTS.isEmpty();
    }

    public static synchronized PaymentInfo loadPaymentInfo(String merchantId) {
        return PAYMENTS.get(merchantId);
    }
}
