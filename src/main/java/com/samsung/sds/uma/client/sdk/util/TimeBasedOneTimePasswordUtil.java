/*
 * Builds a time-based one-time password from a text secret with dynamic truncation over an HMAC.
 * The public method hex-encodes the input bytes and counts whole minutes since the epoch.
 * computeOtp then turns key and counter into bytes with hexToBytes, signs the counter through hmac
 * and cuts the result to a fixed number of decimal digits. The same input within the same minute
 * gives the same password.
 */
package com.samsung.sds.uma.client.sdk.util;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import otp.OtpSettings;

public final class TimeBasedOneTimePasswordUtil {
    /**
     * The index is the digit count, so lengths 0 to 8 work, and a larger one throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };

    private TimeBasedOneTimePasswordUtil() {
    }

    /**
     * Text already at or beyond the length comes back unchanged and is never cut.
     */
    private static String padLeft(String text, int length, char padChar) {
        StringBuilder builder = new StringBuilder();

        for (int idx = text.length(); idx < length; ++idx) {
            builder.append(padChar);
        }
        builder.append(text);

        return builder.toString();
    }

    private static String computeOtp(String key, long counter, int password_len, String algo) {
        // The counter becomes 16 hex digits, an 8-byte big-endian message: minute 1 gives
        // 0000000000000001.
        String hexCounter = padLeft(Long.toHexString(counter), 16, '0');
        byte[] hash = hmac(algo, hexToBytes(key), hexToBytes(hexCounter));
        // The last byte's low nibble picks an offset from 0 to 15, and a 20-byte SHA-1 hash leaves
        // room for the four bytes read there. Masking with 0x7F clears the sign bit, so the value
        // is never negative.
        int offset = hash[(hash.length - 1)] & 0xF;
        int truncatedHash = (hash[offset] & 0x7F) << 24 | (hash[(offset + 1)] & 0xFF) << 16 | (hash[(offset + 2)] & 0xFF) << 8 | hash[(offset + 3)] & 0xFF;

        // Keeps the low digits: 1234567890 with 8 digits gives 34567890, and a shorter remainder
        // is zero-padded.
        String result = Integer.toString(truncatedHash % POWERS_OF_TEN[password_len]);
        result = padLeft(result, password_len, '0');
        return result;
    }

    private static byte[] hexToBytes(String hexText) {
        // The 10 prefix stops BigInteger from dropping leading zero bytes, and the leading 0x10
        // byte is then removed: 00ff gives 1000ff, bytes 10 00 ff, and result 00 ff.
        byte[] bytes = new BigInteger("10" + hexText, 16).toByteArray();
        byte[] result = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, result, 0, result.length);
        return result;
    }

    private static byte[] hmac(String algo, byte[] key, byte[] message) {
        try {
            Mac signer = Mac.getInstance(algo);
            SecretKeySpec keyspec = new SecretKeySpec(key, "RAW");
            signer.init(keyspec);
            byte[] bytes = signer.doFinal(message);
            return bytes;
        } catch (GeneralSecurityException e) {
            // Checked crypto errors come back unchecked, so callers see a runtime exception and
            // never a null.
            throw new UndeclaredThrowableException(e);
        }
    }

    public static String generateTimeStampOneTimePassword(String input) {
        byte[] bytes;
        // the configured length is read, but the password always has 8 digits
        int otpLen = OtpSettings.length;
        String algorithm = "HmacSHA1";
        long interval = 60000;

        bytes = input.getBytes();
        StringBuffer buffer = new StringBuffer();

        for (byte byte1 : bytes) {
            buffer.append(padLeft(Integer.toHexString(byte1 & 0xFF), 2, '0'));
        }

        // A 60000 ms interval makes the counter step once a minute.
        long time = System.currentTimeMillis() / interval;
        String result = computeOtp(buffer.toString(), time, 8, algorithm);

        return result;
    }
}
