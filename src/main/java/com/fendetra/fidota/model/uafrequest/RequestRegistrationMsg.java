/*
 * Two-string message that Gson maps to the upper-case keys REQUEST and EXTDATA; its accessor names
 * copy those keys while the fields are request and extData.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

public class RequestRegistrationMsg {

    @SerializedName("REQUEST")
    private String request;
    @SerializedName("EXTDATA")
    private String extData;

    public String getEXTDATA() {
        return extData;
    }

    public String getREQUEST() {
        return request;
    }

    public void setEXTDATA(String extData) {
        this.extData = extData;
    }

    public void setREQUEST(String request) {
        this.request = request;
    }
}
