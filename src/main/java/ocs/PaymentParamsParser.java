package ocs;

import org.json.JSONObject;

import app.launcher.util.Logger;

/** Reads a stand-alone tap payment's JSON (missing from the first commit); null when it is not JSON. */
public final class PaymentParamsParser {
    private PaymentParamsParser() {
    }

    public static PaymentParams parse(String params) {
        try {
            return new PaymentParams(new JSONObject(params));
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }
}
