package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class XorStringCodec {
    private XorStringCodec() {
    }

    public static String decodeXorString(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
