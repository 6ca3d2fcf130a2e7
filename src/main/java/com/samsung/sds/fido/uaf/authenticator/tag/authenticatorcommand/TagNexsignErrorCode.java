/*
 * Encodes an integer error code as an eight-byte TAG_NEXSIGN_ERROR_CODE record, all little-endian,
 * so code 1 becomes 0x02 0x46 0x04 0x00 0x01 0x00 0x00 0x00. TagNexsignErrorCodeResponse nests
 * this record as its value.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagNexsignErrorCode {

    private static final short TAG = AuthenticatorTagType.TAG_NEXSIGN_ERROR_CODE;
    private final Integer mValue;

    public TagNexsignErrorCode(Integer errorCode) {
        super();
        mValue = errorCode;
    }

    public byte[] encode() {
        checkNotNull(mValue, "mValue is NULL");

        return newEncoder(TAG)
                .putUint32(mValue)
                .encode();
    }
}
