package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

/**
 * <p>Signature of a message with a private key, and its verification with the public key.</p>
 * <p>The algorithm is named as a certificate names its signature algorithm (e.g. sha256WithRSAEncryption, SHA256withRSA).</p>
 */
public class Signature {
    private final java.security.Signature signature;
    private final String keyAlg;

    private Signature(java.security.Signature signature, String keyAlg) {
        this.signature = signature;
        this.keyAlg = keyAlg;
    }

    public static Signature getInstance(String algorithm) throws DSToolkitException {
        if (algorithm == null || algorithm.length() == 0)
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        String name = algorithm.toLowerCase(Locale.ROOT).replace("-", "");
        String hash = name.contains("sha512") ? "SHA512" : name.contains("sha384") ? "SHA384"
                : name.contains("sha256") ? "SHA256" : name.contains("sha1") ? "SHA1"
                : name.contains("md5") ? "MD5" : null;
        String key = name.contains("ecdsa") ? "EC" : name.contains("rsa") ? "RSA" : null;
        if (hash == null || key == null)
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        try {
            return new Signature(java.security.Signature.getInstance(hash + "with" + (key.equals("EC") ? "ECDSA" : key)), key);
        } catch (GeneralSecurityException e) {
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        }
    }

    public void initSign(PrivateKey priKey) throws DSToolkitException {
        try {
            signature.initSign(KeyFactory.getInstance(keyAlg).generatePrivate(new PKCS8EncodedKeySpec(priKey.getKey())));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new DSToolkitException("The private key is invalid. (" + e.getMessage() + ")");
        }
    }

    public void initVerify(PublicKey pubKey) throws DSToolkitException {
        try {
            signature.initVerify(KeyFactory.getInstance(keyAlg).generatePublic(new X509EncodedKeySpec(pubKey.getKey())));
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new DSToolkitException("The public key is invalid. (" + e.getMessage() + ")");
        }
    }

    public byte[] sign(byte[] message) throws DSToolkitException {
        try {
            signature.update(message);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new DSToolkitException("Signing failed. (" + e.getMessage() + ")");
        }
    }

    /** Throws when the signature does not match the message. */
    public void verify(byte[] sig, byte[] message) throws DSToolkitException {
        boolean ok;
        try {
            signature.update(message);
            ok = signature.verify(sig);
        } catch (GeneralSecurityException e) {
            ok = false;
        }
        if (!ok)
            throw new DSToolkitException("The signature is not valid.");
    }
}
