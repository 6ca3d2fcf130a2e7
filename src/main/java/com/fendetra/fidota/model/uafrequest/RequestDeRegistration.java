/*
 * Deregistration request body mapped by Gson to op, previousRequest and a nested
 * RequestDeRegistrationContext; unlike the auth, registration and TC requests it carries no
 * EXTDATA field, so none is written or read.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

public class RequestDeRegistration {

    @SerializedName("op")
    private String op;
    @SerializedName("previousRequest")
    private String previousRequest;
    /**
     * Written as a nested object, not a string.
     */
    @SerializedName("context")
    private RequestDeRegistrationContext context;

    public RequestDeRegistrationContext getContext() {
        return context;
    }

    public String getOp() {
        return op;
    }

    public String getPreviousRequest() {
        return previousRequest;
    }

    public void setContext(RequestDeRegistrationContext context) {
        this.context = context;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setPreviousRequest(String previousRequest) {
        this.previousRequest = previousRequest;
    }



}
