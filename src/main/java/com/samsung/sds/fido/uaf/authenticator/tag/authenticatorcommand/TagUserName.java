/*
 * Wraps a user name as a TLV element after checking that it is present and no longer than 128
 * bytes.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagUserName {

    private static final short TAG = (short) 0x2806;
    private static final short MAX_USERNAME_LENGTH = 128;

    private final byte[] mUserName;

    public TagUserName(final byte[] userName) {
        mUserName = userName;
    }

    /**
     * Transforms User Name object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        ArgumentChecks.checkNotNull(mUserName, "mUserName is NULL");
        // The limit counts bytes, not characters. A 128-byte name passes and a 129-byte name
        // throws IllegalArgumentException. A name with fewer characters can still fail if its
        // characters take several bytes each.
        if (mUserName.length > MAX_USERNAME_LENGTH) {
            throw new IllegalArgumentException("mUserName is too long");
        }
        return TlvEncoder.newEncoder(TAG).putValue(mUserName).encode();
    }
}
