/*
 * Holds four channel-binding strings for a final challenge, each mapped by Gson to its own JSON
 * key. The fields are plain text that nothing here checks or decodes.
 */
package com.fendetra.fidota.model.uafresponse;

import com.google.gson.annotations.SerializedName;

public class ChannelBindings {

    @SerializedName("cid_pubkey")
    private String cid_pubkey;
    @SerializedName("serverEndPoint")
    private String serverEndPoint;
    @SerializedName("tlsServerCertificate")
    private String tlsServerCertificate;
    @SerializedName("tlsUnique")
    private String tlsUnique;

    /**
     * The class has no no-argument constructor, so Gson can create instances without running this
     * one, and keys absent from the JSON leave their fields null.
     */
    public ChannelBindings(String cid_pubkey, String serverEndPoint, String tlsServerCertificate, String tlsUnique) {
        this.cid_pubkey = cid_pubkey;
        this.serverEndPoint = serverEndPoint;
        this.tlsServerCertificate = tlsServerCertificate;
        this.tlsUnique = tlsUnique;
    }

    public String getCid_pubkey() {
        return cid_pubkey;
    }

    public String getServerEndPoint() {
        return serverEndPoint;
    }

    public String getTlsServerCertificate() {
        return tlsServerCertificate;
    }

    public String getTlsUnique() {
        return tlsUnique;
    }

    public void setCid_pubkey(String cid_pubkey) {
        this.cid_pubkey = cid_pubkey;
    }

    public void setServerEndPoint(String serverEndPoint) {
        this.serverEndPoint = serverEndPoint;
    }

    public void setTlsServerCertificate(String tlsServerCertificate) {
        this.tlsServerCertificate = tlsServerCertificate;
    }

    public void setTlsUnique(String tlsUnique) {
        this.tlsUnique = tlsUnique;
    }
}
