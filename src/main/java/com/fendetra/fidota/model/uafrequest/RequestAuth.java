/*
 * Authentication request body that Gson writes or reads with the keys op, previousRequest, a
 * nested context object and EXTDATA.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

public class RequestAuth {

    @SerializedName("op")
    private String op;
    @SerializedName("previousRequest")
    private String previousRequest;
    /**
     * Serialized as a nested JSON object from RequestAuthContext, not as a string; a null context
     * is left out under Gson's default settings.
     */
    @SerializedName("context")
    private RequestAuthContext context;
    @SerializedName("EXTDATA")
    private String extData;



    public RequestAuthContext getContext() {
        return context;
    }

    public String getExtData() {
        return extData;
    }

    public String getOp() {
        return op;
    }

    public String getPreviousRequest() {
        return previousRequest;
    }

    public void setContext(RequestAuthContext context) {
        this.context = context;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setPreviousRequest(String previousRequest) {
        this.previousRequest = previousRequest;
    }
}
