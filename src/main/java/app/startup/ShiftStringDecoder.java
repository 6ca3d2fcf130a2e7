package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class ShiftStringDecoder {
    private ShiftStringDecoder() {
    }

    public static String decodeOffset(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }

    public static String decodeShifted(String text, short key) {
        return CharCodec.shiftText(text, key, 1, null);
    }
}
