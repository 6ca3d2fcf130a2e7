/*
 * Result message that Gson maps from JSON: a status code, a signed-data string, a UAF request, a
 * description, a transaction serial code, the operation and a lifetime.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

public class RequestResultMsg {

    /**
     * Primitive int, so a missing statusCode key reads as 0 rather than null and cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("signedDataP7")
    private String signedDataP7;
    /**
     * Kept as a raw string; nothing here parses it into UafRequest, so callers must deserialize it
     * themselves if they need its fields.
     */
    @SerializedName("uafRequest")
    private String uafRequest;
    @SerializedName("description")
    private String description;
    @SerializedName("transactionSerialCode")
    private String transactionSerialCode;
    @SerializedName("op")
    private String op;
    /**
     * An int caps the lifetime at 2,147,483,647 ms, about 24.8 days; a missing key leaves 0.
     */
    @SerializedName("lifetimeMillis")
    private int lifetimeMillis;

    public String getDescription() {
        return description;
    }

    public int getLifetimeMillis() {
        return lifetimeMillis;
    }

    public String getOp() {
        return op;
    }

    public String getSignedDataP7() {
        return signedDataP7;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTransactionSerialCode() {
        return transactionSerialCode;
    }

    public String getUafRequest() {
        return uafRequest;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLifetimeMillis(int lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setSignedDataP7(String signedDataP7) {
        this.signedDataP7 = signedDataP7;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionSerialCode(String transactionSerialCode) {
        this.transactionSerialCode = transactionSerialCode;
    }

    public void setUafRequest(String uafRequest) {
        this.uafRequest = uafRequest;
    }
}
