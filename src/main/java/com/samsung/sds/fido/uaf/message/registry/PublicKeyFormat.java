package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF public key representation formats (UAF_ALG_KEY_*), as published in the FIDO Registry of Predefined Values.
 */
public final class PublicKeyFormat {

    public static final int UAF_ALG_KEY_ECC_X962_RAW = 0x100;
    public static final int UAF_ALG_KEY_ECC_X962_DER = 0x101;
    public static final int UAF_ALG_KEY_RSA_2048_RAW = 0x102;
    public static final int UAF_ALG_KEY_RSA_2048_DER = 0x103;
    public static final int UAF_ALG_KEY_COSE = 0x104;

    private static final int[] VALUES = {UAF_ALG_KEY_ECC_X962_RAW, UAF_ALG_KEY_ECC_X962_DER, UAF_ALG_KEY_RSA_2048_RAW, UAF_ALG_KEY_RSA_2048_DER, UAF_ALG_KEY_COSE};
    private static final String[] NAMES = {"ECC_X962_RAW", "ECC_X962_DER", "RSA_2048_RAW", "RSA_2048_DER", "COSE"};

    private PublicKeyFormat() {
    }

    public static boolean contains(long value) {
        for (int v : VALUES) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static String stringValueOf(long value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i] == value) {
                return NAMES[i];
            }
        }
        return String.valueOf(value);
    }
}
