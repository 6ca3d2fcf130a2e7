package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class ApkSignatureReader {
    private ApkSignatureReader() {
    }

    public static String decodeString(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }
}
