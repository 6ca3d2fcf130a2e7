// Stand-in for the native library libNSaferJNI of the nFilter secure keypad (no .so here): the work of the native
// methods of com.melvivio.NSaferJNI done on the JDK (random, seed expansion, permutation, key gap, pad, base64,
// X25519 key pairs, key derivation, AES encrypt/decrypt). The permutation, pad and slot are functions of their key or
// seed, so a server holding the agreed key can recompute what the keypad drew. Robolectric, the host, routes NSaferJNI's natives here
// (test shadow com.melvivio.ShadowNSaferJNI, registered in robolectric.properties).
// The licence check N_InitLicense refuses: there is no licence here, and the licensed operation N_Sign answers null
// with the licence error as status code.
package com.melvivio;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NSaferNative {
    public static final int OK = 0;
    /** status after a refused licence (N_InitLicense, N_Sign) */
    public static final int LICENSE_INVALID = 1001;
    /** status after a call with missing or malformed input */
    public static final int INVALID_INPUT = 1002;
    /** status after a failed crypto operation */
    public static final int CRYPTO_FAILED = 1003;

    /** server public key: 6-byte key id, 32-byte X25519 public key, 16-byte salt (72 base64 characters) */
    public static final int KEY_ID_LENGTH = 6, PUBLIC_LENGTH = 32, SALT_LENGTH = 16;
    private static final byte[] X25519_PUBLIC_PREFIX = {0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x6e, 0x03, 0x21, 0x00};

    private static volatile int status = OK;

    private NSaferNative() {
    }

    public static int initLicense() {
        return status = LICENSE_INVALID;
    }

    public static int getStatusCode() {
        return status;
    }

    public static byte[] sign(int alg, byte[] key, byte[] data) {
        status = LICENSE_INVALID;
        return null;
    }

    public static String base64Encode(byte[] data) {
        if (data == null) return fail(INVALID_INPUT);
        status = OK;
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] base64Decode(String text) {
        try {
            byte[] out = Base64.getDecoder().decode(text.trim());
            status = OK;
            return out;
        } catch (RuntimeException e) {
            return fail(INVALID_INPUT);
        }
    }

    /** count bytes expanded from the seed (SHA-256 in counter mode) */
    public static byte[] genRandFromSeed(byte[] seed, int count) {
        if (seed == null || count < 0) return fail(INVALID_INPUT);
        byte[] out = new byte[count];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            for (int block = 0, pos = 0; pos < count; block++) {
                sha.update(seed);
                sha.update(new byte[]{(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] digest = sha.digest();
                int n = Math.min(digest.length, count - pos);
                System.arraycopy(digest, 0, out, pos, n);
                pos += n;
            }
        } catch (Exception e) {
            return fail(CRYPTO_FAILED);
        }
        status = OK;
        return out;
    }

    /** a pad drawn from the seed: its length in [min, max] and a position in it (KeyPermutation.nextPadding) */
    public static byte[] genPadString(byte[] seed, int min, int max) {
        byte[] random = genRandFromSeed(seed, 2);
        if (random == null || min < 1 || max < min) return fail(INVALID_INPUT);
        int length = min + (random[0] & 0xff) % (max - min + 1);
        return new byte[]{(byte) length, (byte) ((random[1] & 0xff) % length)};
    }

    /** count gap values in [0, range) from a signature; nothing without one */
    public static byte[] genKeyGapString(byte[] signature, int count, int range) {
        byte[] random = signature == null ? null : genRandFromSeed(signature, count);
        if (random == null || range <= 0) return fail(INVALID_INPUT);
        for (int i = 0; i < random.length; i++) random[i] = (byte) ((random[i] & 0xff) % range);
        return random;
    }

    /** a permutation of 0..size-1 shuffled by bytes expanded from the key: the same key gives the same order */
    public static byte[] genPermutation(byte[] key, int size) {
        byte[] random = key == null ? null : genRandFromSeed(key, size);
        if (random == null || size <= 0 || size > 256) return fail(INVALID_INPUT);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = (byte) i;
        for (int i = size - 1; i > 0; i--) {
            int j = (random[i] & 0xff) % (i + 1);
            byte t = out[i];
            out[i] = out[j];
            out[j] = t;
        }
        return out;
    }

    /** an X25519 key pair: {raw public key (32 bytes), PKCS#8 private key} */
    public static byte[][] generateKeypair(int type, int bits) {
        try {
            KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            byte[] encoded = pair.getPublic().getEncoded();
            status = OK;
            return new byte[][]{Arrays.copyOfRange(encoded, encoded.length - PUBLIC_LENGTH, encoded.length),
                    pair.getPrivate().getEncoded()};
        } catch (Exception e) {
            return fail(CRYPTO_FAILED);
        }
    }

    /** length bytes of a key agreed between the server public key and a private key (X25519, HMAC-SHA256 with the salt) */
    public static byte[] deriveKey(int type, int length, byte[] serverKey, byte[] privateKey) {
        if (serverKey == null || privateKey == null || length <= 0 || length > 32
                || serverKey.length != KEY_ID_LENGTH + PUBLIC_LENGTH + SALT_LENGTH) {
            return fail(INVALID_INPUT);
        }
        try {
            byte[] x509 = Arrays.copyOf(X25519_PUBLIC_PREFIX, X25519_PUBLIC_PREFIX.length + PUBLIC_LENGTH);
            System.arraycopy(serverKey, KEY_ID_LENGTH, x509, X25519_PUBLIC_PREFIX.length, PUBLIC_LENGTH);
            KeyFactory factory = KeyFactory.getInstance("X25519");
            PublicKey server = factory.generatePublic(new X509EncodedKeySpec(x509));
            PrivateKey own = factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            KeyAgreement agreement = KeyAgreement.getInstance("X25519");
            agreement.init(own);
            agreement.doPhase(server, true);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Arrays.copyOfRange(serverKey, KEY_ID_LENGTH + PUBLIC_LENGTH, serverKey.length), "HmacSHA256"));
            mac.update(agreement.generateSecret());
            mac.update((byte) type);
            status = OK;
            return Arrays.copyOf(mac.doFinal(), length);
        } catch (Exception e) {
            return fail(CRYPTO_FAILED);
        }
    }

    public static byte[] encrypt(int alg, byte[] key, byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, alg, key, data);
    }

    public static byte[] decrypt(int alg, byte[] key, byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, alg, key, data);
    }

    /** AES-128 in counter mode (length-preserving): key and counter taken from SHA-256 of the key and the algorithm */
    private static byte[] crypt(int mode, int alg, byte[] key, byte[] data) {
        if (key == null || data == null) return fail(INVALID_INPUT);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update((byte) alg);
            byte[] material = sha.digest(key);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(material, 0, 16, "AES"), new IvParameterSpec(Arrays.copyOfRange(material, 16, 32)));
            status = OK;
            return cipher.doFinal(data);
        } catch (Exception e) {
            return fail(CRYPTO_FAILED);
        }
    }

    private static <T> T fail(int code) {
        status = code;
        return null;
    }
}
