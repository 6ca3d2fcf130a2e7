package decoder;

import app.startup.CharCodec;

/**
 * String decoders of NotiVO (missing from the first commit): each code point shifted back by the key plus its index
 * (and by the second key), wrapping inside its code-point range as app.startup.CharCodec does.
 */
public final class Cipher {

    private static String shift(String text, int key, int step) {
        int[] codes = new int[text.length()];
        int length = 0;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            int code = text.codePointAt(i);
            CharCodec codec = CharCodec.of(code);
            codes[length] = codec.encode(codec.decode(code) - (key + length) - step);
            length++;
        }
        return new String(codes, 0, length);
    }

    public static String decode(String text, short key) {
        return shift(text, key, 0);
    }

    public static String decodePair(String text, short key, short step) {
        return shift(text, key, step);
    }

    public static String restore(String text, short key) {
        return shift(text, key, 0);
    }

    public static String reveal(String text, short key) {
        return shift(text, key, 0);
    }

    public static String revealPair(String text, short key, short step) {
        return shift(text, key, step);
    }

    public static String unmask(String text, short key) {
        return shift(text, key, 0);
    }

    public static String unmaskPair(String text, short key, short step) {
        return shift(text, key, step);
    }

    public static String unseal(String text, short key) {
        return shift(text, key, 0);
    }

    public static String unsealPair(String text, short key, short step) {
        return shift(text, key, step);
    }

    public static String unwrap(String text, short key) {
        return shift(text, key, 0);
    }
}
