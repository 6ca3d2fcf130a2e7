/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * URL-safe Base64, and hashes text to lowercase hex SHA-256. Both AES methods build their cipher
 * through createCipher, so decoding needs the same key and IV strings that encoding used. The AES
 * methods return null for null arguments, and all three log and return null on the checked crypto
 * errors they catch.
 */
package com.samsung.sds.uma.client.sdk.util;

import android.util.Log;

import com.google.common.io.BaseEncoding;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String LOG_TAG = CryptoUtil.class.getSimpleName();

    /**
     * The key's UTF-8 bytes are the AES key as they are, so their count picks the variant: 16
     * bytes gives AES-128, and a length AES rejects raises InvalidKeyException. The IV comes from
     * getBytes() in the platform charset, and CBC needs exactly 16 bytes of it.
     */
    private static Cipher createCipher(String secretKey, String initVector, int mode)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] keyBytes = secretKey.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKeySpec, new IvParameterSpec(initVector.getBytes()));
        return cipher;
    }

    public static String decodeAES(String secretKey, String encrypted, String initVector) {
        if (secretKey == null || encrypted == null || initVector == null) {
            return null;
        }

        String decrypted = null;
        try {
            Cipher cipher = createCipher(secretKey, initVector, Cipher.DECRYPT_MODE);
            // The URL-safe alphabet matches what encodeAES writes, so text in standard Base64 that
            // contains + or / is rejected here.
            byte[] byteCipher = BaseEncoding.base64Url().decode(encrypted);
            decrypted = new String(cipher.doFinal(byteCipher), "UTF-8");
        } catch (InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException
                | NoSuchPaddingException | NoSuchAlgorithmException
                | IllegalBlockSizeException | UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.toString());
        }
        return decrypted;
    }

    public static String encodeAES(String secretKey, String source, String initVector) {
        if (secretKey == null || source == null || initVector == null) {
            return null;
        }

        String encrypted = null;
        try {
            Cipher cipher = createCipher(secretKey, initVector, Cipher.ENCRYPT_MODE);
            byte[] byteCipher = cipher.doFinal(source.getBytes("UTF-8"));
            // The output keeps = padding: a 5-byte source pads to one 16-byte block, which becomes
            // 24 characters.
            encrypted = BaseEncoding.base64Url().encode(byteCipher);
        } catch (InvalidKeyException | BadPaddingException | InvalidAlgorithmParameterException
                | NoSuchPaddingException | NoSuchAlgorithmException
                | IllegalBlockSizeException | UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.toString());
        }

        return encrypted;
    }

    public static String getSHA256(String text) {
        String shaStr = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes("UTF-8"));
            byte[] hash = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps two with any
                // leading zero: 0x0a gives 10a, then 0a. The 32 hash bytes give 64 characters.
                hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            shaStr = hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.toString());
        }

        return shaStr;
    }
}
