/*
 * Outer JSON envelope that Gson maps to a nested FidoProtocol under ccfidoprotocol, plus product
 * type, caller URL scheme and app key.
 */
package com.fendetra.fidota.model;

import com.google.gson.annotations.SerializedName;

public class PushProtocol {

    @SerializedName("ccfidoprotocol")
    private FidoProtocol ccFidoProtocol;
    @SerializedName("product_type")
    private String productType;
    @SerializedName("caller_url_scheme")
    private String callerUrlScheme;
    /**
     * Separate from the appKey inside the nested FidoProtocol; nothing here copies one into the
     * other.
     */
    @SerializedName("appKey")
    private String appKey;


    public String getAppKey() {
        return appKey;
    }

    /**
     * Named after the snake_case JSON key; Gson maps by the field annotation, not by this name.
     */
    public String getCaller_url_scheme() {
        return callerUrlScheme;
    }

    public FidoProtocol getCcFidoProtocol() {
        return ccFidoProtocol;
    }

    public String getProduct_type() {
        return productType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCaller_url_scheme(String callerUrlScheme) {
        this.callerUrlScheme = callerUrlScheme;
    }

    public void setCcFidoProtocol(FidoProtocol ccFidoProtocol) {
        this.ccFidoProtocol = ccFidoProtocol;
    }

    public void setProduct_type(String productType) {
        this.productType = productType;
    }
}
