/*
 * Creates and reads back an RSA key pair held in the Android Keystore under the alias
 * PatternUtil.FIDO_PATTERN_KEY. initPatternNonSymmetricKey generates the pair only when no key
 * entry exists under that alias, so repeated calls keep the first key. getPatternNonSymmetricKey
 * rebuilds a KeyPair from the stored entry and returns null when nothing is stored, so init should
 * run first. Each call loads a fresh keystore instance, and no fields are shared.
 */
package com.fendetra.pattern.util;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

public class KeyStoreUtil {

    /**
     * Returns null unless the alias is a key entry with a certificate; the public half is taken
     * from that certificate.
     */
    private KeyPair loadPatternKeyPair(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore must be loaded, with null since it takes no stream or password,
        // before any lookup.
        keyStore.load(null);

        KeyPair kp = null;

        if (keyStore.isKeyEntry(PatternUtil.FIDO_PATTERN_KEY)) {
            KeyStore.PrivateKeyEntry pke = (KeyStore.PrivateKeyEntry) keyStore.getEntry(PatternUtil.FIDO_PATTERN_KEY, null);
            if (pke != null && pke.getCertificate() != null) {
                kp = new KeyPair(pke.getCertificate().getPublicKey(), pke.getPrivateKey());
            }
        }

        return kp;
    }

    private void createPatternKey(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        // Skipping generation when the alias exists keeps an already stored key from being
        // replaced.
        if (!keyStore.isKeyEntry(PatternUtil.FIDO_PATTERN_KEY)) {

            KeyGenParameterSpec.Builder parameterBuilder = new KeyGenParameterSpec.Builder(PatternUtil.FIDO_PATTERN_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

            KeyGenParameterSpec spec = parameterBuilder
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setUserAuthenticationRequired(false)
                    .build();
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            keyPairGenerator.initialize(spec);
            // The generator stores the pair under the alias itself, so the returned KeyPair is not
            // kept.
            keyPairGenerator.generateKeyPair();
        }
    }


    public KeyPair getPatternNonSymmetricKey(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
        return loadPatternKeyPair(context);
    }

    public void initPatternNonSymmetricKey(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        createPatternKey(context);
    }
}
