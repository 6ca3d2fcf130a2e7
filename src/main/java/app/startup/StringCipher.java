package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }

    public static String decrypt(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }

    public static String reveal(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }
}
