package app.startup;

// String decoder: per code point, read - ((key + i * step) ^ table[i]) in its CharCodec range.
public final class TextDecoder {
    public static final short[] keyTable = StringDecoder2.lookupTable;

    private TextDecoder() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keyTable);
    }

    public static String decode(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, keyTable);
    }

    public static String decodeMessage(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keyTable);
    }

    public static String decodePrefix(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keyTable);
    }

    public static String unmask(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, keyTable);
    }

    public static String unrotate(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, keyTable);
    }

    public static String unshift(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, keyTable);
    }
}
