package app.startup;

// String decoder: per code point, read - ((key + i * step) ^ table[i]) in its CharCodec range.
public final class KeyedDecoder {
    public static final short[] keys = StringDecoder2.lookupTable;

    private KeyedDecoder() {
    }

    public static String decode(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, keys);
    }

    public static String decodeName(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String decodePrefix(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String decodeSuffix(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String decodeTag(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }
}
