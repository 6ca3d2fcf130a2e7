/*
 * Header of a UafRequest, mapped by Gson to op, upv and appID, where upv is a nested
 * UafRequestHeaderUpv object holding the major and minor numbers.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UafRequestHeader implements Serializable {

    @SerializedName("op")
    private String op;
    @SerializedName("upv")
    private UafRequestHeaderUpv upv;
    @SerializedName("appID")
    private String appID;

    @Override
    public String toString() {
        // Embeds upv through UafRequestHeaderUpv's own toString, so a header prints with nested
        // braces, for example upv=UafRequestHeaderUpv{major=1, minor=0}.
        return "UafRequestHeader{" +
                "op='" + op + '\'' +
                ", upv=" + upv +
                ", appID='" + appID + '\'' +
                '}';
    }

    public String getAppID() {
        return appID;
    }

    public String getOp() {
        return op;
    }

    public UafRequestHeaderUpv getUpv() {
        return upv;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setUpv(UafRequestHeaderUpv upv) {
        this.upv = upv;
    }

    /**
     * The only constructor; a null upv is stored as given and prints as null.
     */
    public UafRequestHeader(String op, UafRequestHeaderUpv upv, String appID) {
        this.op = op;
        this.upv = upv;
        this.appID = appID;
    }
}
