/*
 * Encodes a one-byte authenticator index as a five-byte TAG_AUTHENTICATOR_INDEX record. There is
 * no null check, so a null index throws NullPointerException when putByte unboxes it.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagAuthenticatorIndex {

    private final static short TAG = AuthenticatorTagType.TAG_AUTHENTICATOR_INDEX;

    private final Byte mAuthenticatorIndex;

    public TagAuthenticatorIndex(Byte authenticatorIndex) {
        super();
        mAuthenticatorIndex = authenticatorIndex;
    }

    public byte[] encode() {
        return newEncoder(TAG)
                .putByte(mAuthenticatorIndex)
                .encode();
    }
}
