/*
 * Carries one passcode entry as mutable fields with accessors. An object that has not been filled
 * keeps its defaults of seq -1, pinType 1 and a preset key string, while the user name, counts and
 * date stay null.
 */
package com.fendetra.fidota.db;

public class FidoPasscodeInfo {
    /**
     * seq stays -1 until setSeq is called, so -1 means no sequence number has been assigned.
     */
    private int seq = -1;
    private int pinType = 1;
    private String key = "999999";
    private String userName;
    /**
     * Counts are kept as Strings, like the TEXT error-count columns, and are null until set.
     */
    private String certAuthErrorCount;
    private String pureAuthErrorCount;
    private String regDate;

    /**
     * 인증서 인증 오류 횟수
     *
     * return 00회
     */
    public String getCertAuthErrorCount() {
        return certAuthErrorCount;
    }

    public String getKey() {
        return key;
    }

    public int getPinType() {
        return pinType;
    }

    /**
     * 순수인증 오류 횟수
     *
     * return 00회
     */
    public String getPureAuthErrorCount() {
        return pureAuthErrorCount;
    }

    /**
     * 등록시간
     */
    public String getRegDate() {
        return regDate;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * 인증서 인증 오류 횟수
     *
     * @param certAuthErrorCount 00회
     */
    public void setCertAuthErrorCount(String certAuthErrorCount) {
        this.certAuthErrorCount = certAuthErrorCount;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
    }

    /**
     * 순수인증 오류 횟수
     *
     * @param pureAuthErrorCount 00회
     */
    public void setPureAuthErrorCount(String pureAuthErrorCount) {
        this.pureAuthErrorCount = pureAuthErrorCount;
    }

    /**
     * 등록시간
     */
    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
