package app.notification;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts values the push server sends encrypted (e.g. encKey): AES, Base64 text, with a 16-byte key.
 * Without a key the value is taken as sent.
 */
public final class CipherUtils {

    public static String decrypt(String data, String key) throws Exception {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return data;
        }
        byte[] keyBytes = new byte[16];
        byte[] raw = key.getBytes("UTF-8");
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 16));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
