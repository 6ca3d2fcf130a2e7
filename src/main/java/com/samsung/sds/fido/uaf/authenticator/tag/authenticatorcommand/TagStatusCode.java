/*
 * Encodes a 16-bit status code as a six-byte TAG_STATUS_CODE record with tag, length and value all
 * little-endian, so status 0 becomes 0x08 0x28 0x02 0x00 0x00 0x00. The null check runs before
 * unboxing.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagStatusCode {

    private static final short TAG = AuthenticatorTagType.TAG_STATUS_CODE;
    private final Short mValue;

    public TagStatusCode(Short value) {
        super();
        mValue = value;
    }

    public byte[] encode() {
        checkNotNull(mValue, "mValue is NULL");

        return newEncoder(TAG)
                .putUint16(mValue)
                .encode();
    }
}
