package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF authenticator attachment hints (ATTACHMENT_HINT_*), as published in the FIDO Registry of Predefined Values.
 */
public final class AttachmentHint {

    public static final int ATTACHMENT_HINT_INTERNAL = 0x1;
    public static final int ATTACHMENT_HINT_EXTERNAL = 0x2;
    public static final int ATTACHMENT_HINT_WIRED = 0x4;
    public static final int ATTACHMENT_HINT_WIRELESS = 0x8;
    public static final int ATTACHMENT_HINT_NFC = 0x10;
    public static final int ATTACHMENT_HINT_BLUETOOTH = 0x20;
    public static final int ATTACHMENT_HINT_NETWORK = 0x40;
    public static final int ATTACHMENT_HINT_READY = 0x80;
    public static final int ATTACHMENT_HINT_WIFI_DIRECT = 0x100;

    private static final int[] VALUES = {ATTACHMENT_HINT_INTERNAL, ATTACHMENT_HINT_EXTERNAL, ATTACHMENT_HINT_WIRED, ATTACHMENT_HINT_WIRELESS, ATTACHMENT_HINT_NFC, ATTACHMENT_HINT_BLUETOOTH, ATTACHMENT_HINT_NETWORK, ATTACHMENT_HINT_READY, ATTACHMENT_HINT_WIFI_DIRECT};
    private static final String[] NAMES = {"INTERNAL", "EXTERNAL", "WIRED", "WIRELESS", "NFC", "BLUETOOTH", "NETWORK", "READY", "WIFI_DIRECT"};
    private static final long ALL_FLAGS = ATTACHMENT_HINT_INTERNAL | ATTACHMENT_HINT_EXTERNAL | ATTACHMENT_HINT_WIRED | ATTACHMENT_HINT_WIRELESS | ATTACHMENT_HINT_NFC | ATTACHMENT_HINT_BLUETOOTH | ATTACHMENT_HINT_NETWORK | ATTACHMENT_HINT_READY | ATTACHMENT_HINT_WIFI_DIRECT;

    private AttachmentHint() {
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
