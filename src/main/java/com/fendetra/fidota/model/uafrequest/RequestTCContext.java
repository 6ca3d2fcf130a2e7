/*
 * Context nested inside RequestTC, mapped by Gson to ID, CODE, userName, transaction and
 * deviceInfo; each accessor passes values through unchanged.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

public class RequestTCContext {

    @SerializedName("ID")
    private String contextId;
    @SerializedName("CODE")
    private String code;
    @SerializedName("userName")
    private String userName;
    @SerializedName("transaction")
    private String transaction;
    @SerializedName("deviceInfo")
    private String deviceInfo;

    /**
     * Accessor names follow the upper-case JSON keys CODE and ID, not the field names.
     */
    public String getCODE() {
        return code;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getID() {
        return contextId;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUserName() {
        return userName;
    }

    public void setCODE(String code) {
        this.code = code;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setID(String contextId) {
        this.contextId = contextId;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Sets all five fields, unlike the four-argument RequestAuthContext constructor that leaves
     * transaction null; the parameter order puts deviceInfo before transaction.
     */
    public RequestTCContext(String contextId, String code, String userName, String deviceInfo, String transaction) {
        this.contextId = contextId;
        this.code = code;
        this.userName = userName;
        this.deviceInfo = deviceInfo;
        this.transaction = transaction;
    }

    /**
     * No-arg form for Gson and for callers that fill fields by setter; every field starts null.
     */
    public RequestTCContext() {

    }
}
