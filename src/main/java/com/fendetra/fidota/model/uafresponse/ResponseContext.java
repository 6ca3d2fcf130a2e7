/*
 * Carries the context of a response as four Gson-mapped strings: device info, user name,
 * transaction and a code value.
 */
package com.fendetra.fidota.model.uafresponse;

import com.google.gson.annotations.SerializedName;

public class ResponseContext {
    @SerializedName("deviceInfo")
    private String deviceInfo;
    @SerializedName("userName")
    private String userName;
    @SerializedName("transaction")
    private String transaction;
    /**
     * Gson matches key names case-sensitively, so only an uppercase "CODE" key fills this field. A
     * "code" key in the JSON is ignored and leaves the field null.
     */
    @SerializedName("CODE")
    private String CODE;

    /**
     * The arguments run deviceInfo, userName, transaction, CODE, and all are Strings, so swapping
     * two still compiles and silently stores values in the wrong fields.
     */
    public ResponseContext(String deviceInfo, String userName, String transaction, String CODE) {
        this.deviceInfo = deviceInfo;
        this.userName = userName;
        this.transaction = transaction;
        this.CODE = CODE;
    }

    public String getCODE() {
        return CODE;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUserName() {
        return userName;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
