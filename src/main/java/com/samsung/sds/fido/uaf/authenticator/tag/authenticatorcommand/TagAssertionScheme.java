/*
 * Wraps assertion-scheme bytes unchanged as a TAG_ASSERTION_SCHEME record, with the length set to
 * their count. It makes no null check, so a null array throws NullPointerException in
 * ByteBuffer.put.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagAssertionScheme {

    private static final short TAG = AuthenticatorTagType.TAG_ASSERTION_SCHEME;
    private final byte[] mData;

    public TagAssertionScheme(byte[] data) {
        super();
        mData = data;
    }

    public byte[] encode() {
        return newEncoder(TAG)
                .putValue(mData)
                .encode();
    }
}
