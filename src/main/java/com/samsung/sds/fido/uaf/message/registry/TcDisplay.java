package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF transaction confirmation display types (TRANSACTION_CONFIRMATION_DISPLAY_*), as published in the FIDO Registry of Predefined Values.
 */
public final class TcDisplay {

    public static final int TRANSACTION_CONFIRMATION_DISPLAY_ANY = 0x1;
    public static final int TRANSACTION_CONFIRMATION_DISPLAY_PRIVILEGED_SOFTWARE = 0x2;
    public static final int TRANSACTION_CONFIRMATION_DISPLAY_TEE = 0x4;
    public static final int TRANSACTION_CONFIRMATION_DISPLAY_HARDWARE = 0x8;
    public static final int TRANSACTION_CONFIRMATION_DISPLAY_REMOTE = 0x10;

    private static final int[] VALUES = {TRANSACTION_CONFIRMATION_DISPLAY_ANY, TRANSACTION_CONFIRMATION_DISPLAY_PRIVILEGED_SOFTWARE, TRANSACTION_CONFIRMATION_DISPLAY_TEE, TRANSACTION_CONFIRMATION_DISPLAY_HARDWARE, TRANSACTION_CONFIRMATION_DISPLAY_REMOTE};
    private static final String[] NAMES = {"ANY", "PRIVILEGED_SOFTWARE", "TEE", "HARDWARE", "REMOTE"};
    private static final long ALL_FLAGS = TRANSACTION_CONFIRMATION_DISPLAY_ANY | TRANSACTION_CONFIRMATION_DISPLAY_PRIVILEGED_SOFTWARE | TRANSACTION_CONFIRMATION_DISPLAY_TEE | TRANSACTION_CONFIRMATION_DISPLAY_HARDWARE | TRANSACTION_CONFIRMATION_DISPLAY_REMOTE;

    private TcDisplay() {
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
