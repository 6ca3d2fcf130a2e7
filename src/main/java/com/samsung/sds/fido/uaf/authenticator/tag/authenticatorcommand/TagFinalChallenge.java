/*
 * Wraps the final challenge bytes unchanged as a TAG_FINAL_CHALLENGE record, with the length field
 * set to their count. A null array throws NullPointerException inside ByteBuffer.put.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagFinalChallenge {

    private static final short TAG = AuthenticatorTagType.TAG_FINAL_CHALLENGE;
    private final byte[] mFinalChallenge;

    public TagFinalChallenge(byte[] finalChallenge) {
        super();
        mFinalChallenge = finalChallenge;
    }

    public byte[] encode() {
        return newEncoder(TAG)
                .putValue(mFinalChallenge)
                .encode();
    }
}
