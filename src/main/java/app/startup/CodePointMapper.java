package app.startup;

// CharCodec under another name.
public final class CodePointMapper {
    private final CharCodec codec;

    private CodePointMapper(CharCodec codec) {
        this.codec = codec;
    }

    public static CodePointMapper forCodePoint(int codePoint) {
        return new CodePointMapper(CharCodec.of(codePoint));
    }

    public int toValue(int codePoint) {
        return codec.read(codePoint);
    }

    public int fromValue(int index) {
        return codec.write(index);
    }
}
