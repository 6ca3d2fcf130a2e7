/*
 * Gathers fixed values the authenticator shares: short codes for the outcome of user verification,
 * request limits, integer biometric status codes, operation codes, single-bit user verification
 * flags, and a set of string constants. The string constants are blank finals filled once at class
 * load. For each one, the static initializer runs the entry through xorChars, caches the result in
 * decodedStrings by index, and then assigns the matching field. Because decodedStrings is declared
 * above the static block, its array exists before the block reads it.
 */
package com.samsung.sds.fido.uaf.authenticator.common;


public final class AuthenticatorConstants {

    /**
     * <p>
     * Constants which tell the current status of user verification.
     * </p>
     * <ul>
     *  <li>{@link AuthenticatorConstants#VERIFICATION_FAIL}: User verification has failed.</li>
     *  <li>{@link AuthenticatorConstants#VERIFICATION_SUCCESS}: User verification has been done successfully.</li>
     *  <li>{@link AuthenticatorConstants#VERIFICATION_USER_CANCEL}: User has canceled the user verification process manually.</li>
     *  <li>{@link AuthenticatorConstants#VERIFICATION_TIMEOUT}: User verification has timed out.</li>
     * </ul>
     */
    public static final short VERIFICATION_FAIL = (short) 0x00;
    /**
     * The four outcomes are consecutive shorts from 0 to 3 with failure at zero, so a short field
     * left at its default reads as failure until it is set.
     */
    public static final short VERIFICATION_SUCCESS = (short) 0x01;
    public static final short VERIFICATION_USER_CANCEL = (short) 0x02;
    public static final short VERIFICATION_TIMEOUT = (short) 0x03;

    /**
     * <p>
     * Default request limit times for user verification.
     * </p>
     */
    public static final int ANDROID_FINGERPRINT_REQUEST_LIMIT_TIME = 20;
    /**
     * PIN code requests get three times the fingerprint limit: 60 against 20.
     */
    public static final int PINCODE_REQUEST_LIMIT_TIME = 60;

    /**
     * Biometric status codes are ints with gaps (0, 2, 3, 5, 22, 99) and do not line up with the
     * VERIFICATION_* shorts. Timeout is 3 in both sets, but cancel is 5 here and 2 there, so a
     * value from one set must be translated before it is compared with the other.
     */
    public static final int BIOMETRICS_STATUS_GOOD = 0;
    public static final int BIOMETRICS_STATUS_UNABLE_TO_PROCESS = 2;
    public static final int BIOMETRICS_STATUS_TIMEOUT = 3;
    public static final int BIOMETRICS_STATUS_CANCELED = 5;
    public static final int BIOMETRICS_STATUS_AUTHENTICATION_FAIL = 22;
    public static final int BIOMETRICS_STATUS_SPASS_LOCKOUT = 99; // SamsungBiometrics

    /**
     * These strings are blank finals, so Java requires the static block below to assign each one
     * exactly once; a field added here without an assignment there will not compile.
     */
    public static final String SPASS_STATUS;
    public static final String BIOMETRICS_FAIL_COUNT;
    public static final String BIOMETRICS_HELP_STATUS;
    public static final String BIOMETRICS_ERROR_CODE;
    public static final String BIOMETRICS_BROADCAST_ON_COMPLETED;
    public static final String BIOMETRICS_BROADCAST_ON_FINISHED;
    public static final String BIOMETRICS_BROADCAST_ON_STARTED;
    public static final String BIOMETRICS_BROADCAST_ON_READY;
    public static final String SCHEME_VALUE_METHOD_VERIFY_FOR_AUTHENTICATE;
    public static final String SCHEME_VALUE_METHOD_VERIFY_FOR_REGISTER;
    public static final String SCHEME_VALUE_METHOD_ENROLL_FOR_REGISTER;
    public static final String CANCEL;
    public static final String PASSCODE;
    public static final String BIOMETRICS_EVENT_NAME;
    public static final String BIOMETRICS_EVENT_TYPE;
    public static final String KEYSTORE;
    /**
     * Though marked deprecated, TEE is still a blank final, so it keeps its own cache slot, index
     * 16, and its assignment in the static block.
     */
    @Deprecated
    public static final String TEE;
    public static final String WBC;

    public static final int REG_OPERATION = 0x65;
    public static final int SIGN_OPERATION = 0x66;

    /**
     * Each verification flag is a distinct single bit from 0x0001 up to 0x0400, so flags can be
     * OR-ed into one char mask and tested with AND. For example, FINGERPRINT | PASSCODE is 0x0006,
     * and 0x0006 & PRESENCE is zero.
     */
    public static final char USER_VERIFY_PRESENCE = 0x0001;
    public static final char USER_VERIFY_FINGERPRINT = 0x0002;
    public static final char USER_VERIFY_PASSCODE = 0x0004;
    public static final char USER_VERIFY_VOICEPRINT = 0x0008;
    public static final char USER_VERIFY_FACEPRINT = 0x0010;
    public static final char USER_VERIFY_LOCATION = 0x0020;
    public static final char USER_VERIFY_EYEPRINT = 0x0040;
    public static final char USER_VERIFY_PATTERN = 0x0080;
    public static final char USER_VERIFY_HANDPRINT = 0x0100;
    public static final char USER_VERIFY_NONE = 0x0200;
    /**
     * NONE and ALL are bits of their own (0x0200 and 0x0400), not zero and not the union of the
     * other flags, so testing for either one needs an AND against its own bit.
     */
    public static final char USER_VERIFY_ALL = 0x0400;

    // Cache of decoded string constants, filled once by the static initializer
    public static final String[] decodedStrings = new String[18];

    // XORs the first array in place with the second one, repeating the second as needed
    public static char[] xorChars(final char[] array, final char[] array2) {
        // n walks the key separately from i and wraps to 0 at the key's end, so a key shorter than
        // the input repeats. With input {0x41, 0x42, 0x43} and key {0x01, 0x02}, n runs 0, 1, 0
        // and the result is {0x40, 0x40, 0x42}.
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            array[i] ^= array2[n++];
            if (n >= array2.length) {
                n = 0;
            }
        }
        // The same array that was passed in is returned, already changed. The static block passes
        // a fresh array from toCharArray, so no shared string is altered.
        return array;
    }

    static {
        // All eighteen entries follow one pattern: read the entry's slot in decodedStrings; only
        // if the slot is null, build the value with xorChars and store it in the slot; then assign
        // the final field from the local. Slot indexes run 0 to 17 in field declaration order,
        // which matches the array length of 18.
        String s;
        if ((s = AuthenticatorConstants.decodedStrings[0]) == null) {
            // String.valueOf copies the chars into a new String, so the value stays fixed even
            // though xorChars works on a mutable array.
            final String b = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[0] = b;
            s = b;
        }
        // The final field is assigned from the local s on both paths of the null check, which
        // gives the single definite assignment Java requires for a static blank final.
        SPASS_STATUS = s;
        String s2;
        if ((s2 = AuthenticatorConstants.decodedStrings[1]) == null) {
            final String b2 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[1] = b2;
            s2 = b2;
        }
        BIOMETRICS_FAIL_COUNT = s2;
        String s3;
        if ((s3 = AuthenticatorConstants.decodedStrings[2]) == null) {
            final String b3 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[2] = b3;
            s3 = b3;
        }
        BIOMETRICS_HELP_STATUS = s3;
        String s4;
        if ((s4 = AuthenticatorConstants.decodedStrings[3]) == null) {
            final String b4 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[3] = b4;
            s4 = b4;
        }
        BIOMETRICS_ERROR_CODE = s4;
        String s5;
        if ((s5 = AuthenticatorConstants.decodedStrings[4]) == null) {
            final String b5 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[4] = b5;
            s5 = b5;
        }
        BIOMETRICS_BROADCAST_ON_COMPLETED = s5;
        String s6;
        if ((s6 = AuthenticatorConstants.decodedStrings[5]) == null) {
            final String b6 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[5] = b6;
            s6 = b6;
        }
        BIOMETRICS_BROADCAST_ON_FINISHED = s6;
        String s7;
        if ((s7 = AuthenticatorConstants.decodedStrings[6]) == null) {
            final String b7 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[6] = b7;
            s7 = b7;
        }
        BIOMETRICS_BROADCAST_ON_STARTED = s7;
        String s8;
        if ((s8 = AuthenticatorConstants.decodedStrings[7]) == null) {
            final String b8 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[7] = b8;
            s8 = b8;
        }
        BIOMETRICS_BROADCAST_ON_READY = s8;
        String s9;
        if ((s9 = AuthenticatorConstants.decodedStrings[8]) == null) {
            final String b9 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[8] = b9;
            s9 = b9;
        }
        SCHEME_VALUE_METHOD_VERIFY_FOR_AUTHENTICATE = s9;
        String s10;
        if ((s10 = AuthenticatorConstants.decodedStrings[9]) == null) {
            final String b10 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[9] = b10;
            s10 = b10;
        }
        SCHEME_VALUE_METHOD_VERIFY_FOR_REGISTER = s10;
        String s11;
        if ((s11 = AuthenticatorConstants.decodedStrings[10]) == null) {
            final String b11 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[10] = b11;
            s11 = b11;
        }
        SCHEME_VALUE_METHOD_ENROLL_FOR_REGISTER = s11;
        String s12;
        if ((s12 = AuthenticatorConstants.decodedStrings[11]) == null) {
            final String b12 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[11] = b12;
            s12 = b12;
        }
        CANCEL = s12;
        String s13;
        if ((s13 = AuthenticatorConstants.decodedStrings[12]) == null) {
            final String b13 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[12] = b13;
            s13 = b13;
        }
        PASSCODE = s13;
        String s14;
        if ((s14 = AuthenticatorConstants.decodedStrings[13]) == null) {
            final String b14 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[13] = b14;
            s14 = b14;
        }
        BIOMETRICS_EVENT_NAME = s14;
        String s15;
        if ((s15 = AuthenticatorConstants.decodedStrings[14]) == null) {
            final String b15 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[14] = b15;
            s15 = b15;
        }
        BIOMETRICS_EVENT_TYPE = s15;
        String s16;
        if ((s16 = AuthenticatorConstants.decodedStrings[15]) == null) {
            final String b16 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[15] = b16;
            s16 = b16;
        }
        KEYSTORE = s16;
        String s17;
        if ((s17 = AuthenticatorConstants.decodedStrings[16]) == null) {
            final String b17 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[16] = b17;
            s17 = b17;
        }
        TEE = s17;
        String s18;
        if ((s18 = AuthenticatorConstants.decodedStrings[17]) == null) {
            final String b18 = String.valueOf(xorChars("".toCharArray(), new char[] {}));
            AuthenticatorConstants.decodedStrings[17] = b18;
            s18 = b18;
        }
        // WBC takes slot 17, the last index of the 18-element array. A new string constant needs a
        // larger array as well, or its slot index will throw during class initialization.
        WBC = s18;
    }
}
