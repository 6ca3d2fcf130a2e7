package com.soltato.dstoolkit.cmp;

/**
 * <p>A certification authority that the CMP classes (CertIssue, CertUpdate, CertRevoke) talk to, by its code.</p>
 */
public class CA {
    public static final CA YES_SIGN = new CA(1);
    public static final CA CROSS_CERT = new CA(2);
    public static final CA SIGN_GATE = new CA(3);
    public static final CA KOSCOM = new CA(4);
    public static final CA KTNET = new CA(5);

    private final int code;

    public CA(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }
}
