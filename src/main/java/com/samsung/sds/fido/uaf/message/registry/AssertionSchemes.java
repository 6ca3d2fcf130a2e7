package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF assertion schemes.
 */
public final class AssertionSchemes {

    /** UAF V1 TLV assertion scheme. */
    public static final String UAFV1TLV = "UAFV1TLV";

    private AssertionSchemes() {
    }

    public static boolean contains(String assertionScheme) {
        return UAFV1TLV.equals(assertionScheme);
    }
}
