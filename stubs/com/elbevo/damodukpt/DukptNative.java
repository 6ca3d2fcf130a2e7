// Stand-in for the DUKPT client's native library (libjnidukpt_cli), which is not here. A plain JDK version of the
// calls DamoDUKPT makes (routed to it by a Robolectric shadow of DamoDUKPT's natives): the key-download handshake
// (the server's random is checked against its hash, the challenge goes out in the clear and wraps the IPEK that
// comes back), one derived data key per pin entry (HMAC-SHA256 of the IPEK over the KSN, the KSN's 21-bit counter
// moving on), AES encryption under that key, and the future-key register sealed under the KEK. It keeps one key
// state per process, as the library does.
package com.elbevo.damodukpt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DukptNative {
    private static byte[] ipek;
    private static byte[] kid;
    private static int counter;

    private DukptNative() {
    }

    public static synchronized int authStart(byte[] ak, byte[] mac, byte[] integrity, byte[] vdata, byte[] challenge, byte[] ret) throws GeneralSecurityException {
        if (!Arrays.equals(hex(MessageDigest.getInstance("SHA-256").digest(mac)).getBytes(StandardCharsets.US_ASCII), integrity)) {
            return -2;
        }
        new SecureRandom().nextBytes(challenge);
        byte[] request = Base64.getEncoder().encode(challenge);
        System.arraycopy(request, 0, ret, 0, request.length);
        return 0;
    }

    public static synchronized int authEnd(byte[] tag, byte[] assign, byte[] kid, byte[] challenge, byte[] result) {
        try {
            byte[] key = aes(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", challenge, null, Base64.getMimeDecoder().decode(assign));
            System.arraycopy(key, 0, result, 0, result.length);
            return 0;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return -3;
        }
    }

    public static synchronized int loadInitialKey(byte[] initKey, byte[] initKid) {
        ipek = initKey.clone();
        kid = initKid.clone();
        counter = ((kid[7] & 0x1f) << 16) | ((kid[8] & 0xff) << 8) | (kid[9] & 0xff);
        return 0;
    }

    public static synchronized int requestPinEntry(byte[] ksn, byte[] dataKey) throws GeneralSecurityException {
        if (ipek == null) return -10;
        byte[] current = ksn(kid, counter++);
        System.arraycopy(current, 0, ksn, 0, current.length);
        System.arraycopy(dataKey(ipek, current), 0, dataKey, 0, dataKey.length);
        return 0;
    }

    /** Writes the base64 text of AES/CBC/PKCS7 (zero IV) of plain under key into enc; returns its length. */
    public static int encryptEx(byte[] enc, byte[] plain, byte[] key) throws GeneralSecurityException {
        byte[] text = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, "AES/CBC/PKCS5Padding", key, new byte[16], plain));
        if (text.length > enc.length) return -20;
        System.arraycopy(text, 0, enc, 0, text.length);
        return text.length;
    }

    public static synchronized int exportFutureKeys(byte[] kek, byte[] ksnBlock, byte[][] fkInfo) throws GeneralSecurityException {
        if (ipek == null) return -11;
        byte[] plain = ByteBuffer.allocate(32).put(ipek).put(kid).putInt(counter).array();
        System.arraycopy(ksn(kid, counter), 0, ksnBlock, 0, 10);
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", kek, null, plain), 0, fkInfo[0], 0, 32);
        return 0;
    }

    public static synchronized int importFutureKeys(byte[] kek, byte[][] fkInfo) throws GeneralSecurityException {
        ByteBuffer plain = ByteBuffer.wrap(aes(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", kek, null, Arrays.copyOf(fkInfo[0], 32)));
        ipek = new byte[16];
        kid = new byte[10];
        plain.get(ipek).get(kid);
        counter = plain.getInt();
        return 0;
    }

    /** The KSN of the given transaction counter: the key id with its low 21 bits set to the counter. */
    public static byte[] ksn(byte[] kid, int counter) {
        byte[] ksn = kid.clone();
        ksn[7] = (byte) ((kid[7] & 0xe0) | ((counter >> 16) & 0x1f));
        ksn[8] = (byte) (counter >> 8);
        ksn[9] = (byte) counter;
        return ksn;
    }

    /** The data key of one transaction: HMAC-SHA256 of the IPEK over the KSN, first 16 bytes. */
    public static byte[] dataKey(byte[] ipek, byte[] ksn) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(ipek, "HmacSHA256"));
        return Arrays.copyOf(mac.doFinal(ksn), 16);
    }

    public static byte[] aes(int opmode, String transformation, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        if (iv == null) cipher.init(opmode, spec);
        else cipher.init(opmode, spec, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) builder.append(String.format("%02X", b & 0xff));
        return builder.toString();
    }
}
