/*
 * Pairs a response context with a protocol message for one operation result, both mapped by Gson.
 */
package com.fendetra.fidota.model.uafresponse;

import com.google.gson.annotations.SerializedName;

public class OperationResult {
    @SerializedName("context")
    private ResponseContext context;
    /**
     * This is held as a String, not a nested object, so Gson writes it as one JSON string with its
     * inner quotes escaped. Getting a UafProtocolMessages from it takes a separate parse.
     */
    @SerializedName("uafProtocolMessage")
    private String uafProtocolMessage;

    public OperationResult(ResponseContext context, String uafProtocolMessage) {
        this.context = context;
        this.uafProtocolMessage = uafProtocolMessage;
    }

    public ResponseContext getContext() {
        return context;
    }

    public String getUafProtocolMessage() {
        return uafProtocolMessage;
    }

    public void setContext(ResponseContext context) {
        this.context = context;
    }

    public void setUafProtocolMessage(String uafProtocolMessage) {
        this.uafProtocolMessage = uafProtocolMessage;
    }
}
