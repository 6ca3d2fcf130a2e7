package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Decrypts the preference backup file: AES-GCM with the IV kept in Block Store (12 bytes, as the backup makes it)
// and a key derived from the backup key name, so a restore on a new device can open it.
public final class Logger {
    private Logger() {
    }

    public static byte[] decrypt(byte[] iv, byte[] data) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest("com.belrelor.shopping.encrypt.key".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }
}
