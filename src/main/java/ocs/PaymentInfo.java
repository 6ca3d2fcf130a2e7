package ocs;

import org.json.JSONObject;

/** An in-call tap payment as its page set it up (missing from the first commit): the page's JSON fields. */
public class PaymentInfo {
    public final JSONObject json;

    public PaymentInfo(JSONObject json) {
        this.json = json;
    }

    private String get(String key) {
        return json.optString(key, null);
    }

    public String getServiceId() { return get("serviceId"); }
    public String getToken() { return get("token"); }
    public String getCertificate() { return get("certificate"); }
    public String getTerminalId() { return get("terminalId"); }
    public String getMerchantNo() { return get("merchantNo"); }
    public String getOrderNo() { return get("orderNo"); }
    public String getAmount() { return get("amount"); }
    public String getCurrency() { return get("currency"); }
    public String getProductName() { return get("productName"); }
    public String getBuyerName() { return get("buyerName"); }
    public String getBuyerPhone() { return get("buyerPhone"); }
    public String getBuyerEmail() { return get("buyerEmail"); }
    public String getReturnUrl() { return get("returnUrl"); }
    public String getCallbackUrl() { return get("callbackUrl"); }
}
