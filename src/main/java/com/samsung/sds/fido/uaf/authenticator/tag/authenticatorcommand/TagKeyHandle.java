/*
 * Encodes a key handle as a TAG_KEYHANDLE record whose value is the raw bytes with no inner length
 * prefix, so a 32-byte handle gives 36 bytes. Null goes to checkNotNull before encoding.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagKeyHandle {

    private final static short TAG = AuthenticatorTagType.TAG_KEYHANDLE;

    private final byte[] mValue;

    public TagKeyHandle(byte[] value) {
        super();
        mValue = value;
    }

    public byte[] encode() {
        checkNotNull(mValue, "mValue is NULL");

        return newEncoder(TAG)
                .putValue(mValue)
                .encode();
    }
}
