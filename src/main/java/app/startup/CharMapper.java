package app.startup;

// CharCodec under another name.
public final class CharMapper {
    private final CharCodec codec;

    private CharMapper(CharCodec codec) {
        this.codec = codec;
    }

    public static CharMapper of(int codePoint) {
        return new CharMapper(CharCodec.of(codePoint));
    }

    public static CharMapper forCodePoint(int codePoint) {
        return new CharMapper(CharCodec.of(codePoint));
    }

    public int toValue(int codePoint) {
        return codec.read(codePoint);
    }

    public int toCode(int codePoint) {
        return codec.read(codePoint);
    }

    public int fromValue(int index) {
        return codec.write(index);
    }

    public int fromCode(int index) {
        return codec.write(index);
    }
}
