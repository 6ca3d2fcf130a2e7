package ocs;

import org.json.JSONObject;

/** A stand-alone tap payment as its page asked for it (missing from the first commit): the page's JSON fields. */
public class PaymentParams {
    public final JSONObject json;

    public PaymentParams(JSONObject json) {
        this.json = json;
    }

    private String get(String key) {
        return json.optString(key, null);
    }

    public String getServiceCode() { return get("serviceCode"); }
    public String getNfcNumber() { return get("nfcNumber"); }
    public String getPaymentMethodCode() { return get("paymentMethodCode"); }
    public String getMerchantCode() { return get("merchantCode"); }
    public String getTerminalCode() { return get("terminalCode"); }
    public String getAmount() { return get("amount"); }
    public String getOrderNumber() { return get("orderNumber"); }
    public String getCurrencyCode() { return get("currencyCode"); }
    public String getTaxAmount() { return get("taxAmount"); }
    public String getItemName() { return get("itemName"); }
    public String getMemberId() { return get("memberId"); }
    public String getReturnUrl() { return get("returnUrl"); }
    public String getSessionId() { return get("sessionId"); }
    public String getOption() { return get("option"); }
}
