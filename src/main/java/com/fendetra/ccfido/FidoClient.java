/*
 * Holds the algorithm codes for key generation and signing, plus certificate and key labels.
 */
package com.fendetra.ccfido;

public abstract class FidoClient {
    public static final int ALG_ECC = 1;
    public static final int ALG_RSA = 2;
    public static final int ALG_RSA_PKCS = 3;

    String[] certLabels = {"ECC Cert", "ECC KEY", "RSA CERT", "RSA KEY"};
}
