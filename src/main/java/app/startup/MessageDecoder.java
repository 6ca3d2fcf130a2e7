package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class MessageDecoder {
    private MessageDecoder() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }

    public static String decode(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
