package security;

import java.util.Base64;

/**
 * Byte helpers of the keypad's key derivation (missing from the first commit; app.keypad2.KeypadBase.deriveKey calls
 * them): XOR with a repeated key, concatenation, interleaving, base64.
 */
public final class StringHelper {
    private static final StringHelper INSTANCE = new StringHelper();

    public static StringHelper getInstance() {
        return INSTANCE;
    }

    /** a XOR b, b repeated over a's length */
    public static byte[] mix(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) out[i] = (byte) (a[i] ^ b[i % b.length]);
        return out;
    }

    /** a then b */
    public static byte[] combine(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** a and b byte by byte in turn, the rest of the longer one after */
    public static byte[] merge(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        int n = 0;
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            if (i < a.length) out[n++] = a[i];
            if (i < b.length) out[n++] = b[i];
        }
        return out;
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
