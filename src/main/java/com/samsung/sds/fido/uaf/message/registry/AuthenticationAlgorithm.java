package com.samsung.sds.fido.uaf.message.registry;

/**
 * FIDO UAF authentication (signature) algorithms (UAF_ALG_SIGN_*), as published in the FIDO Registry of Predefined Values.
 */
public final class AuthenticationAlgorithm {

    public static final int UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW = 0x1;
    public static final int UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x2;
    public static final int UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW = 0x3;
    public static final int UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER = 0x4;
    public static final int UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW = 0x5;
    public static final int UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER = 0x6;
    public static final int UAF_ALG_SIGN_SM2_SM3_RAW = 0x7;
    public static final int UAF_ALG_SIGN_RSA_EMSA_PKCS1_SHA256_RAW = 0x8;
    public static final int UAF_ALG_SIGN_RSA_EMSA_PKCS1_SHA256_DER = 0x9;

    private static final int[] VALUES = {UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW, UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW, UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER, UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW, UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER, UAF_ALG_SIGN_SM2_SM3_RAW, UAF_ALG_SIGN_RSA_EMSA_PKCS1_SHA256_RAW, UAF_ALG_SIGN_RSA_EMSA_PKCS1_SHA256_DER};
    private static final String[] NAMES = {"SECP256R1_ECDSA_SHA256_RAW", "SECP256R1_ECDSA_SHA256_DER", "RSASSA_PSS_SHA256_RAW", "RSASSA_PSS_SHA256_DER", "SECP256K1_ECDSA_SHA256_RAW", "SECP256K1_ECDSA_SHA256_DER", "SM2_SM3_RAW", "RSA_EMSA_PKCS1_SHA256_RAW", "RSA_EMSA_PKCS1_SHA256_DER"};

    private AuthenticationAlgorithm() {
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
