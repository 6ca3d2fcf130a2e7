package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.launcher.util.Logger;

/**
 * The call-gate SDK's field encryption (missing from the first commit; written from its callers): AES/CBC/PKCS5 with
 * a key made from the given key text (the SDK's own when none is given) and an IV made from the given IV text,
 * Base64 text out (URL-safe when asked). null when it fails.
 */
public final class CryptoUtils {
    private static final String DEFAULT_KEY = "pririra-launcher";

    private CryptoUtils() {
    }

    public static String encrypt(String plain, String key, String iv, String unused, boolean urlSafe) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE : Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv, String unused) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(data, data.indexOf('-') >= 0 || data.indexOf('_') >= 0 ? Base64.URL_SAFE : Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest(key == null || key.isEmpty() ? DEFAULT_KEY : key), "AES"),
                new IvParameterSpec(digest(iv == null ? "" : iv)));
        return cipher;
    }

    private static byte[] digest(String text) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), 16);
    }
}
