package app.startup;

// String decoder: per code point, read - ((key + i * step) ^ table[i]) in its CharCodec range.
public final class KeyTable {
    public static final short[] keys = StringDecoder2.lookupTable;
    public static final short[] table = StringDecoder2.lookupTable;
    public static final short[] values = StringDecoder2.lookupTable;
    public static final short[] KEYS = StringDecoder2.lookupTable;

    private KeyTable() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String restore(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String reveal(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String unmask(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }

    public static String unshift(String text, short key) {
        return CharCodec.shiftText(text, key, 1, keys);
    }
}
