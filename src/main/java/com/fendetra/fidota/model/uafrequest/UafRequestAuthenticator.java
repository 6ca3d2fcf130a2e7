/*
 * One authenticator entry in a UafRequest, mapped by Gson to the keys aaid and keyID and
 * Serializable along with its parent; it has no toString override, so printing it shows Object's
 * default form.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UafRequestAuthenticator implements Serializable {

    @SerializedName("aaid")
    private String aaid;
    @SerializedName("keyID")
    private String keyID;

    public UafRequestAuthenticator(String aaid, String keyID) {
        this.aaid = aaid;
        this.keyID = keyID;
    }

    public String getAaid() {
        return aaid;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }
}
