package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF attestation tags (TAG_ATTESTATION_*), the values of attestationTypes.
 */
public final class TagType {

    public static final short TAG_ATTESTATION_BASIC_FULL = 0x3E07;
    public static final short TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    public static final short TAG_ATTESTATION_ECDAA = 0x3E09;

    private TagType() {
    }

    public static boolean containAttestationType(long type) {
        return type == TAG_ATTESTATION_BASIC_FULL || type == TAG_ATTESTATION_BASIC_SURROGATE
                || type == TAG_ATTESTATION_ECDAA;
    }
}
