/*
 * Nests two already-encoded elements inside one outer TLV: the user name TLV, then the key handle
 * TLV.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagUserNameAndKeyHandle {

    private static final short TAG = (short) 0x3802;

    private final TagUserName mTlvUserName;
    private final TagKeyHandle mKeyHandle;

    public TagUserNameAndKeyHandle(final TagKeyHandle keyHandle, final TagUserName userName) {
        mTlvUserName = userName;
        mKeyHandle = keyHandle;
    }

    /**
     * Transforms User Name and Key Handle object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        ArgumentChecks.checkNotNull(mTlvUserName, "mTlvUserName is NULL");
        ArgumentChecks.checkNotNull(mKeyHandle, "mKeyHandle is NULL");
        // Encoding the user name here runs its own checks, so a missing or over-128-byte name
        // makes this call fail too. The inner order is always user name then key handle, whatever
        // the constructor argument order.
        return TlvEncoder.newEncoder(TAG).putValue(mTlvUserName.encode()).putValue(mKeyHandle.encode()).encode();
    }
}
