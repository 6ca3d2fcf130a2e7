/*
 * Collects the outcome of a response as Gson-mapped fields: a numeric status code and description,
 * the user name and transaction serial code, three signed-data strings, a public key with its
 * algorithm, an authenticator algorithm and post data. No constructor is declared, so instances
 * come from the default one or from Gson. Every field starts null or 0 and is filled by setters or
 * by the matching JSON keys.
 */
package com.fendetra.fidota.model.uafresponse;

import com.google.gson.annotations.SerializedName;

public class ResponseResult {

    /**
     * This is a primitive int, so a response without "statusCode" reads as 0, the same as an
     * explicit 0.
     */
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("description")
    private String description;
    /**
     * The JSON key is lowercase "username", unlike the "userName" key in ResponseContext, and
     * Gson's case-sensitive matching keeps the two apart.
     */
    @SerializedName("username")
    private String username;
    @SerializedName("transactionSerialCode")
    private String transactionSerialCode;
    /**
     * The three signed-data forms sit side by side under separate keys. Each is independent text,
     * and any one absent from the JSON stays null while the others are filled.
     */
    @SerializedName("signedDataP7withP9")
    private String signedDataP7withP9;
    @SerializedName("signedDataP7")
    private String signedDataP7;
    @SerializedName("signedDataP1")
    private String signedDataP1;
    /**
     * The key and its algorithm name are separate strings, and nothing here keeps them consistent,
     * so setting one leaves the other as it was.
     */
    @SerializedName("publicKey")
    private String publicKey;
    @SerializedName("publicKeyAlg")
    private String publicKeyAlg;
    @SerializedName("authenticatorAlg")
    private String authenticatorAlg;
    @SerializedName("postData")
    private String postData;

    public String getAuthenticatorAlg() {
        return authenticatorAlg;
    }

    public String getDescription() {
        return description;
    }

    public String getPostData() {
        return postData;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPublicKeyAlg() {
        return publicKeyAlg;
    }

    public String getSignedDataP1() {
        return signedDataP1;
    }

    public String getSignedDataP7() {
        return signedDataP7;
    }

    public String getSignedDataP7withP9() {
        return signedDataP7withP9;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTransactionSerialCode() {
        return transactionSerialCode;
    }

    public String getUsername() {
        return username;
    }

    public void setAuthenticatorAlg(String authenticatorAlg) {
        this.authenticatorAlg = authenticatorAlg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyAlg(String publicKeyAlg) {
        this.publicKeyAlg = publicKeyAlg;
    }

    public void setSignedDataP1(String signedDataP1) {
        this.signedDataP1 = signedDataP1;
    }

    public void setSignedDataP7(String signedDataP7) {
        this.signedDataP7 = signedDataP7;
    }

    public void setSignedDataP7withP9(String signedDataP7withP9) {
        this.signedDataP7withP9 = signedDataP7withP9;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTransactionSerialCode(String transactionSerialCode) {
        this.transactionSerialCode = transactionSerialCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
