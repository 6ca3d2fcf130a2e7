/*
 * Holds version and OS bytes plus up to four certificate and key arrays, with -1 and null marking
 * unset values.
 */
package com.fendetra.fidota.data;

public class FidoKeyData {

    public byte majorVersion = -1;
    public byte minorVersion = -1;
    public byte osType = -1;

    public byte[] eccCert = null;
    public byte[] eccKey = null;
    public byte[] rsaCert = null;
    public byte[] rsaKey = null;

    /**
     * Copies references, not contents, from mKeyPair in fixed order: index 0 is the ECC
     * certificate, 1 the ECC key, 2 the RSA certificate and 3 the RSA key. Extra entries are
     * ignored but still counted, so a six-entry array returns 6.
     */
    public int setKeyPair(String certPassword, byte[][] mKeyPair) {

        int snsCertPairCount = mKeyPair.length;

        for (int i = 0; i < snsCertPairCount; i++) {
            if (i == 0)
                eccCert = mKeyPair[i];
            else if (i == 1)
                eccKey = mKeyPair[i];
            else if (i == 2)
                rsaCert = mKeyPair[i];
            else if (i == 3)
                rsaKey = mKeyPair[i];
        }

        return snsCertPairCount;
    }
}
