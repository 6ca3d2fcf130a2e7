package codec;

import app.startup.StringDecoder;

/**
 * The string obfuscator's decoders as the certificate screen calls them; each is app.startup.StringDecoder's
 * shift decoder (per code point: read - (key + i * step) in its range), with step 1 where one key is given.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decodeText(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodeName(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodeCode(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodeType(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodeLabel(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodeFlag(String text, short key) {
        return StringDecoder.decode(text, key);
    }

    public static String decodePair(String text, short key, short step) {
        return StringDecoder.decode(text, key, step);
    }

    public static String decodeEntry(String text, short key, short step) {
        return StringDecoder.decode(text, key, step);
    }

    public static String decodeToken(String text, short key, short step) {
        return StringDecoder.decode(text, key, step);
    }

    public static String decodeField(String text, short key, short step) {
        return StringDecoder.decode(text, key, step);
    }
}
