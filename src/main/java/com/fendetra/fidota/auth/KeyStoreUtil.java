/*
 * Loads or generates RSA key pairs held in the Android Keystore under two kinds of alias: a device
 * alias built from ANDROID_ID plus "CC" (optionally extended by epsaid and the CCFido code), and
 * the fixed alias "patternKey". Each public method delegates to a private one that opens the
 * keystore afresh, checks the alias, and rebuilds a KeyPair from the stored entry's certificate
 * public key and private key. Nothing is cached between calls. initPatternNonSymmetricKey must run
 * before getPatternNonSymmetricKey can return a non-null pair.
 */
package com.fendetra.fidota.auth;

import android.content.Context;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.fendetra.fidota.common.CCFido;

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
import java.security.spec.AlgorithmParameterSpec;

/**
 * @desc keystore 기반 키 생성 및 관리
 */
class KeyStoreUtil {
	private final String className = getClass().getSimpleName();

	/**
	 * keystore 에저장된 key pair를 꺼내온다. 없으면 새로 생성한다.
	 *
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidAlgorithmParameterException
	 * @throws CertificateException
	 * @throws IOException
	 * @throws UnrecoverableEntryException
	 * @throws NoSuchProviderException
	 * @throws KeyStoreException
	 */
	private KeyPair loadOrCreateKeyPair(Context context, String epsaid) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
		// Device-level alias, for example ANDROID_ID "abc" gives "abcCC".
		String alias = getAndroidId(context) + ("CC");
		// Longer alias that is checked as a fallback lookup when the device-level alias is absent.
		String keyAlias = alias + epsaid + CCFido.getInstance().getCODE();
		KeyStore sKeyStore = KeyStore.getInstance("AndroidKeyStore");
		// The AndroidKeyStore provider must be loaded with a null parameter before any entry can
		// be queried.
		sKeyStore.load(null);

		KeyPair keyPair = null;
		boolean isKeyAndroid = sKeyStore.isKeyEntry(alias);
		boolean isKey = sKeyStore.isKeyEntry(keyAlias);
		// The device-level alias is checked first, so when it exists it wins even if keyAlias also
		// has an entry.
		if (isKeyAndroid) {
			KeyStore.PrivateKeyEntry loadKeyPair = (KeyStore.PrivateKeyEntry) sKeyStore.getEntry(alias, null);
			if (loadKeyPair != null && loadKeyPair.getCertificate() != null) {
				keyPair = new KeyPair(loadKeyPair.getCertificate().getPublicKey(), loadKeyPair.getPrivateKey());
			}
		} else {
			// The keyAlias entry is read only when no device-level entry exists.
			if (isKey) {
				KeyStore.PrivateKeyEntry loadKeyPair = (KeyStore.PrivateKeyEntry) sKeyStore.getEntry(keyAlias, null);
				if (loadKeyPair != null && loadKeyPair.getCertificate() != null) {
					keyPair = new KeyPair(loadKeyPair.getCertificate().getPublicKey(), loadKeyPair.getPrivateKey());
				}
			} else {
				AlgorithmParameterSpec spec;
				// The spec names alias, not keyAlias, so the new key is stored under the
				// device-level alias and later calls find it through the first branch. The key is
				// RSA with PKCS#1 padding and needs no user authentication.
				spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).setUserAuthenticationRequired(false)
						.build();

				KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
				generator.initialize(spec);

				// The returned pair is discarded and the pair is re-read from the keystore, so
				// every path builds its result the same way.
				generator.generateKeyPair();
				KeyStore.PrivateKeyEntry loadKeyPair = (KeyStore.PrivateKeyEntry) sKeyStore.getEntry(alias, null);
				// If the entry or its certificate is missing, keyPair stays null and null is
				// returned.
				if (loadKeyPair != null && loadKeyPair.getCertificate() != null) {
					keyPair = new KeyPair(loadKeyPair.getCertificate().getPublicKey(), loadKeyPair.getPrivateKey());
				}
			}
		}

		return keyPair;
	}

	private void createPatternKey(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
		String alias = "patternKey";
		KeyStore sKeyStore = KeyStore.getInstance("AndroidKeyStore");
		sKeyStore.load(null);

		boolean isKey = sKeyStore.isKeyEntry(alias);
		// Generation only happens when the alias is absent, so repeated calls keep the existing
		// pattern key.
		if (!isKey) {
			AlgorithmParameterSpec spec;
			spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).setUserAuthenticationRequired(false)
					.build();

			KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
			generator.initialize(spec);
			generator.generateKeyPair();
		}
	}

	/**
	 * android_id 값을 가져온다.
	 */
	private String getAndroidId(Context context) {
		// Reads the device's ANDROID_ID, which forms the prefix of the key aliases.
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return android_id;
	}

	public KeyPair genNonSymmetricKey(Context context, String epsaid) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
		return loadOrCreateKeyPair(context, epsaid);
	}

	public KeyPair getPatternNonSymmetricKey(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
		return loadPatternKeyPair(context);
	}

	public void initPatternNonSymmetricKey(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
		createPatternKey(context);
	}

	private KeyPair loadPatternKeyPair(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException {
		String alias = "patternKey";
		KeyStore sKeyStore = KeyStore.getInstance("AndroidKeyStore");
		sKeyStore.load(null);

		KeyPair keyPair = null;
		boolean isKey = sKeyStore.isKeyEntry(alias);
		// Returns null when the pattern key was never created.
		if (isKey) {
			KeyStore.PrivateKeyEntry loadKeyPair = (KeyStore.PrivateKeyEntry) sKeyStore.getEntry(alias, null);
			if (loadKeyPair != null && loadKeyPair.getCertificate() != null) {
				keyPair = new KeyPair(loadKeyPair.getCertificate().getPublicKey(), loadKeyPair.getPrivateKey());
			}
		}

		return keyPair;
	}
}
