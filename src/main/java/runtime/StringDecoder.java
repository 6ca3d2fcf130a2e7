package runtime;

import decoder.Cipher;

/** String decoders of the legacy bean Common (missing from the first commit): the same shift as NotiVO's (decoder.Cipher). */
public final class StringDecoder {

    public static String decodeWithKey(String text, short key) {
        return Cipher.decode(text, key);
    }

    public static String decodeWithKeys(String text, short key, short step) {
        return Cipher.decodePair(text, key, step);
    }

    public static String decodeWithMask(String text, short key) {
        return Cipher.decode(text, key);
    }

    public static String decodeWithPair(String text, short key, short step) {
        return Cipher.decodePair(text, key, step);
    }
}
