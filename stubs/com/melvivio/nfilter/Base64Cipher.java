package com.melvivio.nfilter;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the nFilter secure-keypad SDK's local cipher (vendor code, missing from the first commit; used by
 * com.melvivio.nfilter.util.NFilterUtils): Base64, a per-session key pair, and a length-keeping block cipher (AES-128
 * per 16-byte block, a shorter tail XORed with the AES of the second key) that the keypad encrypts its plain data with
 * and the app decrypts block by block.
 */
public class Base64Cipher {
    private byte[] key;
    private byte[] tailKey;

    /** a new key pair (two random 16-byte keys) */
    public byte[][] c() {
        SecureRandom random = new SecureRandom();
        byte[][] keys = new byte[2][16];
        random.nextBytes(keys[0]);
        random.nextBytes(keys[1]);
        return keys;
    }

    public void c(byte[] primary, byte[] secondary) {
        key = primary;
        tailKey = secondary;
    }

    private static byte[] aes(int mode, byte[] key, byte[] in) {
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return aes.doFinal(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] run(int mode, byte[] key, byte[] tail, byte[] in) {
        byte[] out = new byte[in.length];
        int full = in.length / 16 * 16;
        if (full > 0)
            System.arraycopy(aes(mode, key, java.util.Arrays.copyOf(in, full)), 0, out, 0, full);
        if (full < in.length) {
            byte[] stream = aes(Cipher.ENCRYPT_MODE, key, tail);
            for (int i = full; i < in.length; i++)
                out[i] = (byte) (in[i] ^ stream[i - full]);
        }
        return out;
    }

    /** encrypts with the session keys */
    public byte[] c_5(byte[] in) {
        return run(Cipher.ENCRYPT_MODE, key, tailKey, in);
    }

    /** decrypts with the session keys */
    public byte[] e(byte[] in) {
        return run(Cipher.DECRYPT_MODE, key, tailKey, in);
    }

    /** encrypts with a given 16-byte key */
    public byte[] e(byte[] key, byte[] in) {
        return run(Cipher.ENCRYPT_MODE, key, key, in);
    }

    /** decrypts with a given 16-byte key */
    public byte[] c_6(byte[] key, byte[] in) {
        return run(Cipher.DECRYPT_MODE, key, key, in);
    }

    public String c(byte[] in) {
        return Base64.getEncoder().encodeToString(in);
    }

    public byte[] c(String in) {
        return Base64.getDecoder().decode(in);
    }

    /** a random permutation of 0..size-1 */
    public byte[] c(int size) {
        byte[] p = new byte[size];
        for (int i = 0; i < size; i++)
            p[i] = (byte) i;
        SecureRandom random = new SecureRandom();
        for (int i = size - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            byte t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        return p;
    }

    /** forgets the session keys */
    public void c_9() {
        key = null;
        tailKey = null;
    }
}
