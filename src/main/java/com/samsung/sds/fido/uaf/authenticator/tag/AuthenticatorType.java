/*
 * Keeps a 16-bit mask of authenticator-type flags, which the static initializer fills with all
 * seven flags defined here, and answers bit-overlap queries on that mask through contains.
 */
package com.samsung.sds.fido.uaf.authenticator.tag;

/**
 * Authenticator type.
 */
public final class AuthenticatorType {

    /**
     * Each flag is a distinct single bit from 0x0001 to 0x0040, so ORing all seven gives 0x007F.
     */
    public static final short AUTHENTICATOR_TYPE_SECOND_FACTOR = 0x0001;
    public static final short AUTHENTICATOR_TYPE_ROAMING = 0x0002;
    public static final short AUTHENTICATOR_TYPE_PRIVATE_KEYHANDLE = 0x0004;
    public static final short AUTHENTICATOR_TYPE_BUILT_IN_UI_ENROLLMENT_VERIFICATION = 0x0008;
    public static final short AUTHENTICATOR_TYPE_BUILT_IN_UI_OPEN_SETTINGS = 0x0010;
    public static final short AUTHENTICATOR_TYPE_NEED_APPID = 0x0020;
    public static final short AUTHENTICATOR_TYPE_NOT_SUPPORT_ENROLLMENT = 0x0040;

    private static short sAuthenticatorType = (short) 0x0000;

    static {
        sAuthenticatorType |=
            AUTHENTICATOR_TYPE_SECOND_FACTOR
            | AUTHENTICATOR_TYPE_ROAMING
            | AUTHENTICATOR_TYPE_PRIVATE_KEYHANDLE
            | AUTHENTICATOR_TYPE_BUILT_IN_UI_ENROLLMENT_VERIFICATION
            | AUTHENTICATOR_TYPE_BUILT_IN_UI_OPEN_SETTINGS
            | AUTHENTICATOR_TYPE_NEED_APPID
            | AUTHENTICATOR_TYPE_NOT_SUPPORT_ENROLLMENT;
    }

    private AuthenticatorType() {
        throw new AssertionError();
    }

    /**
     * Check if the given value is contained in Authenticator type.
     *
     * @param type the value to be check
     * @return the result of the checking
     */
    public static boolean contains(final Short type) {
        // Returns true when any bit of type is in the mask, not all of them: contains(0x0081) is
        // true through bit 0x0001, while contains(0x0080) is false. A null type throws
        // NullPointerException on unboxing.
        return (sAuthenticatorType & type) != 0;
    }
}
