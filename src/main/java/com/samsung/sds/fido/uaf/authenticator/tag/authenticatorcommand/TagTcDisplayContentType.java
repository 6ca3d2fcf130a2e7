/*
 * Wraps a display content type byte array as a single TLV element. It refuses to encode unless the
 * bytes form a string that TcDisplayContentType recognises.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TcDisplayContentType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagTcDisplayContentType {

    private static final short TAG = (short) 0x280C;

    private final byte[] mContentType;

    public TagTcDisplayContentType(final byte[] contentType) {
        mContentType = contentType;
    }

    /**
     * Transforms Tc Display Content Type object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        // Null is rejected here, before any String conversion of the bytes is attempted.
        ArgumentChecks.checkNotNull(mContentType, "mContentType is NULL");
        final String contentType = new String(mContentType);
        // The bytes are decoded with the platform default charset only for this lookup. The TLV
        // value is built from the original bytes, not from this string.
        final boolean valid = TcDisplayContentType.contains(new String(mContentType));
        ArgumentChecks.checkCondition("mContentType is INVALID : " + contentType, valid);
        return TlvEncoder.newEncoder(TAG).putValue(mContentType).encode();
    }
}
