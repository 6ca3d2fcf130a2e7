package com.melvivio.nfilter;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the nFilter secure-keypad SDK's local cipher (vendor code, missing from the first commit; written from
 * its caller com.melvivio.nfilter.util.NFilterUtils, under the SDK's short member names): base64, a random order, and
 * AES-128 in counter mode, which keeps the length, so NFilterUtils can decrypt 16-byte blocks (and single bytes) apart.
 */
public class Base64Cipher {
    private static final SecureRandom RANDOM = new SecureRandom();
    private byte[] key;
    private byte[] counter;

    /** a new session key and counter */
    public byte[][] c() {
        byte[][] keys = new byte[2][16];
        RANDOM.nextBytes(keys[0]);
        RANDOM.nextBytes(keys[1]);
        return keys;
    }

    /** sets the session key and counter */
    public void c(byte[] key, byte[] counter) {
        this.key = key;
        this.counter = counter;
    }

    /** encrypts with the session key, each 16-byte block on its own */
    public byte[] c_5(byte[] input) {
        byte[] out = new byte[input.length];
        for (int pos = 0; pos < input.length; pos += 16) {
            byte[] block = e(Arrays.copyOfRange(input, pos, Math.min(pos + 16, input.length)));
            System.arraycopy(block, 0, out, pos, block.length);
        }
        return out;
    }

    /** decrypts one block (up to 16 bytes) with the session key */
    public byte[] e(byte[] block) {
        return crypt(key, counter, block);
    }

    /** encrypts with a 16-byte key (NFilterUtils passes the key's MD5) */
    public byte[] e(byte[] key, byte[] input) {
        return crypt(key, new byte[16], input);
    }

    /** decrypts what e(key, input) encrypted */
    public byte[] c_6(byte[] key, byte[] input) {
        return crypt(key, new byte[16], input);
    }

    public String c(byte[] input) {
        return Base64.getEncoder().encodeToString(input);
    }

    public byte[] c(String input) {
        return Base64.getDecoder().decode(input);
    }

    /** a random order of 0..size-1 */
    public byte[] c(int size) {
        byte[] order = new byte[size];
        for (int i = 0; i < size; i++) order[i] = (byte) i;
        for (int i = size - 1; i > 0; i--) {
            int j = RANDOM.nextInt(i + 1);
            byte t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        return order;
    }

    /** wipes the session key */
    public void c_9() {
        if (key != null) Arrays.fill(key, (byte) 0);
        if (counter != null) Arrays.fill(counter, (byte) 0);
        key = null;
        counter = null;
    }

    private static byte[] crypt(byte[] key, byte[] counter, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(counter));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
