/*
 * Holds one authentication registration record in plain fields with getters and setters, plus a
 * toString for logging. No validation or conversion happens here, so null or unset values are
 * passed through exactly as stored.
 */
package com.fendetra.fidota.db;

public class FidoAuthInfo {
    private String keyId;
    private String userName;
    private String companyCode;
    private String passcodeInfoSeq;
    private String fingerprintInfoSeq;
    private String fingerprintUUID;
    private String regDate;
    /**
     * fingerprintIndex and authType are ints that default to 0 when never set, while both sequence
     * fields are Strings even though fido_auth_info stores them as INTEGER.
     */
    private int fingerprintIndex;
    private int authType;
    private String keyHandle;
    private String certificate;

    @Override
    public String toString() {
        // Fields print in declaration order, with keyHandle and certificate each starting a new
        // line. The key handle and certificate appear in full, so the output includes them
        // verbatim wherever it is logged.
        return "FidoAuthInfo{" +
                "keyId='" + keyId + '\'' +
                ", userName='" + userName + '\'' +
                ", companyCode='" + companyCode + '\'' +
                ", passcodeInfoSeq='" + passcodeInfoSeq + '\'' +
                ", fingerprintInfoSeq='" + fingerprintInfoSeq + '\'' +
                ", fingerprintUUID='" + fingerprintUUID + '\'' +
                ", regDate='" + regDate + '\'' +
                ", fingerprintIndex=" + fingerprintIndex +
                ", authType=" + authType + "'" +
                ",\nkeyHandle='" + keyHandle + '\'' +
                ",\ncertificate='" + certificate +
                '}';
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public int getFingerprintIndex() {
        return fingerprintIndex;
    }

    /**
     * Stores the index exactly as given, with no range check.
     */
    public void setFingerprintIndex(int fidIdx) {
        this.fingerprintIndex = fidIdx;
    }

    public String getFingerprintInfoSeq() {
        return fingerprintInfoSeq;
    }

    public void setFingerprintInfoSeq(String fingerprintInfoSeq) {
        this.fingerprintInfoSeq = fingerprintInfoSeq;
    }

    /**
     * 지문UUID
     */
    public String getFingerprintUUID() {
        return fingerprintUUID;
    }

    /**
     * 지문UUID
     */
    public void setFingerprintUUID(String fingerprintUUID) {
        this.fingerprintUUID = fingerprintUUID;
    }

    public String getKeyHandle() {
        return keyHandle;
    }

    public void setKeyHandle(String keyHandle) {
        this.keyHandle = keyHandle;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getPasscodeInfoSeq() {
        return passcodeInfoSeq;
    }

    public void setPasscodeInfoSeq(String passcodeInfoSeq) {
        this.passcodeInfoSeq = passcodeInfoSeq;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
