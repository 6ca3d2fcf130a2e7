package app.startup;

// String decoder: per code point, read - ((key + i * step) ^ table[i]) in its CharCodec range.
public final class TableDecoder {
    public static final short[] table = StringDecoder2.lookupTable;

    private TableDecoder() {
    }

    public static String rotate(String text, short key) {
        return CharCodec.shiftText(text, key, 1, table);
    }

    public static String scramble(String text, short key) {
        return CharCodec.shiftText(text, key, 1, table);
    }

    public static String subtract(String text, short key) {
        return CharCodec.shiftText(text, key, 1, table);
    }
}
