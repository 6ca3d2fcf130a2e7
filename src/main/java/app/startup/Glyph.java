package app.startup;

// CharCodec under another name.
public final class Glyph {
    private final CharCodec codec;

    private Glyph(CharCodec codec) {
        this.codec = codec;
    }

    public static Glyph of(int codePoint) {
        return new Glyph(CharCodec.of(codePoint));
    }

    public int toValue(int codePoint) {
        return codec.read(codePoint);
    }

    public int fromValue(int index) {
        return codec.write(index);
    }
}
