package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF user verification methods (USER_VERIFY_*), as published in the FIDO Registry of Predefined Values.
 */
public final class UserVerification {

    public static final int USER_VERIFY_PRESENCE = 0x1;
    public static final int USER_VERIFY_FINGERPRINT = 0x2;
    public static final int USER_VERIFY_PASSCODE = 0x4;
    public static final int USER_VERIFY_VOICEPRINT = 0x8;
    public static final int USER_VERIFY_FACEPRINT = 0x10;
    public static final int USER_VERIFY_LOCATION = 0x20;
    public static final int USER_VERIFY_EYEPRINT = 0x40;
    public static final int USER_VERIFY_PATTERN = 0x80;
    public static final int USER_VERIFY_HANDPRINT = 0x100;
    public static final int USER_VERIFY_NONE = 0x200;
    public static final int USER_VERIFY_ALL = 0x400;

    private static final int[] VALUES = {USER_VERIFY_PRESENCE, USER_VERIFY_FINGERPRINT, USER_VERIFY_PASSCODE, USER_VERIFY_VOICEPRINT, USER_VERIFY_FACEPRINT, USER_VERIFY_LOCATION, USER_VERIFY_EYEPRINT, USER_VERIFY_PATTERN, USER_VERIFY_HANDPRINT, USER_VERIFY_NONE, USER_VERIFY_ALL};
    private static final String[] NAMES = {"PRESENCE", "FINGERPRINT", "PASSCODE", "VOICEPRINT", "FACEPRINT", "LOCATION", "EYEPRINT", "PATTERN", "HANDPRINT", "NONE", "ALL"};
    private static final long ALL_FLAGS = USER_VERIFY_PRESENCE | USER_VERIFY_FINGERPRINT | USER_VERIFY_PASSCODE | USER_VERIFY_VOICEPRINT | USER_VERIFY_FACEPRINT | USER_VERIFY_LOCATION | USER_VERIFY_EYEPRINT | USER_VERIFY_PATTERN | USER_VERIFY_HANDPRINT | USER_VERIFY_NONE | USER_VERIFY_ALL;

    private UserVerification() {
    }

    /** True when the value is one or more of the defined flags and nothing else. */
    public static boolean contains(long value) {
        return value != 0 && (value & ~ALL_FLAGS) == 0;
    }

    public static String stringValueOf(long value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            if ((value & VALUES[i]) != 0) {
                sb.append(sb.length() == 0 ? "" : "|").append(NAMES[i]);
            }
        }
        return sb.length() == 0 ? String.valueOf(value) : sb.toString();
    }
}
