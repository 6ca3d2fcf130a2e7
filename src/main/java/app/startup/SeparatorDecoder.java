package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class SeparatorDecoder {
    private SeparatorDecoder() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }
}
