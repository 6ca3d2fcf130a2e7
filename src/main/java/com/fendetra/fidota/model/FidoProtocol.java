/*
 * Carries FIDO request fields that Gson reads from or writes to JSON, keyed by the @SerializedName
 * values; PushProtocol nests one under the key ccfidoprotocol. Fields hold exactly what was parsed
 * or set, with absent keys leaving strings null and serviceType 0, and no accessor checks or
 * converts values.
 */
package com.fendetra.fidota.model;

import com.google.gson.annotations.SerializedName;

public class FidoProtocol {

    @SerializedName("op")
    private String op;
    @SerializedName("content")
    private String content;
    /**
     * Stored as requestId but mapped to the JSON key id and exposed through getId and setId, so
     * renaming the field leaves the wire format alone while changing the annotation does not.
     */
    @SerializedName("id")
    private String requestId;
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("serviceType")
    private int serviceType;
    @SerializedName("bioType")
    private String bioType;
    @SerializedName("appKey")
    private String appKey;
    @SerializedName("fidoServerUrl")
    private String fidoServerUrl;
    /**
     * Kept as a string, not a boolean, so whatever text the JSON holds is passed through
     * unchanged.
     */
    @SerializedName("fidoShowTC")
    private String fidoShowTC;

    @Override
    public String toString() {
        // Prints every field, labelling requestId as id to match the JSON key; null fields print
        // as null inside the quotes.
        return "FidoProtocol{" +
                "op='" + op + '\'' +
                ", content='" + content + '\'' +
                ", id='" + requestId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceType=" + serviceType +
                ", bioType='" + bioType + '\'' +
                ", appKey='" + appKey + '\'' +
                ", fidoServerUrl='" + fidoServerUrl + '\'' +
                ", fidoShowTC='" + fidoShowTC + '\'' +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBioType() {
        return bioType;
    }

    public String getContent() {
        return content;
    }

    public String getFidoServerUrl() {
        return fidoServerUrl;
    }

    public String getFidoShowTC() {
        return fidoShowTC;
    }

    public String getId() {
        return requestId;
    }

    public String getOp() {
        return op;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBioType(String bioType) {
        this.bioType = bioType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFidoServerUrl(String fidoServerUrl) {
        this.fidoServerUrl = fidoServerUrl;
    }

    public void setFidoShowTC(String fidoShowTC) {
        this.fidoShowTC = fidoShowTC;
    }

    public void setId(String requestId) {
        this.requestId = requestId;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
