package app.startup;

// CharCodec under another name.
public final class CharCipher {
    private final CharCodec codec;

    private CharCipher(CharCodec codec) {
        this.codec = codec;
    }

    public static CharCipher of(int codePoint) {
        return new CharCipher(CharCodec.of(codePoint));
    }

    public int decode(int codePoint) {
        return codec.read(codePoint);
    }

    public int encode(int index) {
        return codec.write(index);
    }
}
