package com.velderia.cellfie.entry.data.encryptedprefer;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/** The payment SDK's settings store (public key, STAN, key-download flag) and its TEE check. */
public class EncryptedPrefer {
    private static final String KEY_ALIAS = "cellfie_entry_key";
    private static EncryptedPrefer instance;

    public final Context context;
    public final SharedPreferences preferences;

    private EncryptedPrefer(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("cellfie_entry", Context.MODE_PRIVATE);
    }

    public static synchronized EncryptedPrefer getInstance(Context context) throws IOException, GeneralSecurityException {
        if (instance == null) instance = new EncryptedPrefer(context.getApplicationContext());
        return instance;
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int intGet(String key) {
        return preferences.getInt(key, 0);
    }

    public void intSave(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void booleanSave(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** True only when the SDK's key lives in the Android Keystore's secure hardware (TEE/StrongBox). */
    public boolean isInSecureHardware() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
                generator.generateKey();
            }
            SecretKey key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            KeyInfo info = (KeyInfo) SecretKeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore").getKeySpec(key, KeyInfo.class);
            return info.isInsideSecureHardware();
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return false;
        }
    }
}
