package app.startup;

// String decoder: per code point, read - (key + i) in its CharCodec range.
public final class JoinDecoder {
    private JoinDecoder() {
    }

    public static String decode(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }
}
