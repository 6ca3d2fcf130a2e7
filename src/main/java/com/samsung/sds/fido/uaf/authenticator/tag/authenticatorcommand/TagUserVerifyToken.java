/*
 * Wraps a user verification token as one TLV element and rejects a null token at encode time. The
 * bytes go into the value unchanged, and an empty array is accepted.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagUserVerifyToken {

    private static final short TAG = (short) 0x2803;

    private final byte[] mUserVerifyToken;

    public TagUserVerifyToken(final byte[] userVerifyToken) {
        mUserVerifyToken = userVerifyToken;
    }

    /**
     * Transforms User Verify Token object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        ArgumentChecks.checkNotNull(mUserVerifyToken, "mUserVerifyTokens is NULL");
        return TlvEncoder.newEncoder(TAG).putValue(mUserVerifyToken).encode();
    }
}
