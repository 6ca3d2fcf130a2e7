package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF matcher protection types (MATCHER_PROTECTION_*), as published in the FIDO Registry of Predefined Values.
 */
public final class MatcherProtection {

    public static final int MATCHER_PROTECTION_SOFTWARE = 0x1;
    public static final int MATCHER_PROTECTION_TEE = 0x2;
    public static final int MATCHER_PROTECTION_ON_CHIP = 0x4;

    private static final int[] VALUES = {MATCHER_PROTECTION_SOFTWARE, MATCHER_PROTECTION_TEE, MATCHER_PROTECTION_ON_CHIP};
    private static final String[] NAMES = {"SOFTWARE", "TEE", "ON_CHIP"};
    private static final long ALL_FLAGS = MATCHER_PROTECTION_SOFTWARE | MATCHER_PROTECTION_TEE | MATCHER_PROTECTION_ON_CHIP;

    private MatcherProtection() {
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
