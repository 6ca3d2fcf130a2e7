package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class DualKeyDecoder {
    private DualKeyDecoder() {
    }

    public static String decode(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }

    public static String decodeAlt(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
