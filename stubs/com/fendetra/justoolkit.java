package com.fendetra;

import com.fendetra.exception.USToolkitException;

/**
 * STAND-IN for the JNI façade of the Fendetra "ustk" native toolkit (K-FIDO certificate calls).
 * The native library is not available here: every call refuses with USToolkitException.
 */
public class justoolkit {
    /** The loaded native toolkit; never set here (no native library), so its users refuse with InitializeException. */
    public static justoolkit oJustoolkit;

    public void init(String unisignKey) {
        throw unavailable();
    }

    public byte[] CERT_GetVIDRandomWithPrikey(byte[] password, byte[] privateKey) {
        throw unavailable();
    }

    public byte[] CERT_ChangePrikeyPassword(byte[] privateKey, byte[] oldPassword, byte[] newPassword) {
        throw unavailable();
    }

    public byte[] CERT_DecryptPrikey(byte[] privateKey, byte[] password) {
        throw unavailable();
    }

    public byte[] CMS_MakePKCS9AuthAttributes(byte[] dataHash) {
        throw unavailable();
    }

    /** Plain Base64 (no native part needed). */
    public String UTIL_Base64Encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public long CRYPT_SetAsymmetricKey(int algorithm, byte[] privateKey, byte[] publicKey) {
        throw unavailable();
    }

    public byte[] CRYPT_ECDHKeyAgreement(long keyHandle, int algorithm) {
        throw unavailable();
    }

    public void CRYPT_DestroyKey(long keyHandle) {
        throw unavailable();
    }

    public String API_GetLastError() {
        return "native ustk toolkit not available";
    }

    public String API_GetLastDebugError() {
        return API_GetLastError();
    }

    public int API_GetLastErrorCode() {
        return -1;
    }

    public void finish() {
    }

    private static USToolkitException unavailable() {
        return new USToolkitException(-1, "native ustk toolkit not available");
    }
}
