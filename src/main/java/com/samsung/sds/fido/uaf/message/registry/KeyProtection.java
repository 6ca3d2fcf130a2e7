package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF key protection types (KEY_PROTECTION_*), as published in the FIDO Registry of Predefined Values.
 */
public final class KeyProtection {

    public static final int KEY_PROTECTION_SOFTWARE = 0x1;
    public static final int KEY_PROTECTION_HARDWARE = 0x2;
    public static final int KEY_PROTECTION_TEE = 0x4;
    public static final int KEY_PROTECTION_SECURE_ELEMENT = 0x8;
    public static final int KEY_PROTECTION_REMOTE_HANDLE = 0x10;

    private static final int[] VALUES = {KEY_PROTECTION_SOFTWARE, KEY_PROTECTION_HARDWARE, KEY_PROTECTION_TEE, KEY_PROTECTION_SECURE_ELEMENT, KEY_PROTECTION_REMOTE_HANDLE};
    private static final String[] NAMES = {"SOFTWARE", "HARDWARE", "TEE", "SECURE_ELEMENT", "REMOTE_HANDLE"};
    private static final long ALL_FLAGS = KEY_PROTECTION_SOFTWARE | KEY_PROTECTION_HARDWARE | KEY_PROTECTION_TEE | KEY_PROTECTION_SECURE_ELEMENT | KEY_PROTECTION_REMOTE_HANDLE;

    private KeyProtection() {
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
