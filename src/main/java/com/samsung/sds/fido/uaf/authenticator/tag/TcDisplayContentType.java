package com.samsung.sds.fido.uaf.authenticator.tag;

/**
 * Content types of a transaction that an authenticator can display (UAF: text/plain or image/png).
 */
public final class TcDisplayContentType {

    public static final String TEXT_PLAIN = "text/plain";
    public static final String IMAGE_PNG = "image/png";

    private TcDisplayContentType() {
    }

    public static boolean contains(String contentType) {
        return TEXT_PLAIN.equals(contentType) || IMAGE_PNG.equals(contentType);
    }
}
