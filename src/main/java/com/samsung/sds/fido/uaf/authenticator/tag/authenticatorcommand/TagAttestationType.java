/*
 * Encodes one 16-bit attestation type as a six-byte TAG_ATTESTATION_TYPE record with the value
 * written little-endian, so 0x3E07 yields 0x07 0x28 0x02 0x00 0x07 0x3E. TagAuthenticatorInfo
 * emits one of these records for each list entry.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagAttestationType {

    private final static short TAG = AuthenticatorTagType.TAG_ATTESTATION_TYPE;

    private final Short mAttestationType;

    public TagAttestationType(Short attestationType) {
        super();
        mAttestationType = attestationType;
    }

    public byte[] encode() {
        checkNotNull(mAttestationType, "mAttestationType is NULL");

        return newEncoder(TAG)
                .putUint16(mAttestationType)
                .encode();
    }
}
