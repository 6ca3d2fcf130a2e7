package com.fendetra;

import com.fendetra.exception.USToolkitException;

/**
 * STAND-IN for the JNI façade of the Fendetra "ustk" native toolkit (K-FIDO certificate calls).
 * The native library is not available here: every call refuses with USToolkitException.
 */
public class justoolkit {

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

    public void finish() {
    }

    private static USToolkitException unavailable() {
        return new USToolkitException(-1, "native ustk toolkit not available");
    }
}
