/*
 * Encodes an AAID byte array as one TAG_AAID record, copying the bytes with no inner length
 * prefix. A 9-byte AAID gives 13 bytes with a length field of 9. Null goes to checkNotNull before
 * encoding.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagAaid {

    private static final short TAG = AuthenticatorTagType.TAG_AAID;
    private final byte[] mAAID;

    public TagAaid(byte[] aAID) {
        super();
        mAAID = aAID;
    }

    public byte[] encode() {
        checkNotNull(mAAID, "mAAID is NULL");

        return newEncoder(TAG)
                .putValue(mAAID)
                .encode();
    }
}
