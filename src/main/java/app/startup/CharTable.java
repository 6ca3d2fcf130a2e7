package app.startup;

// CharCodec under another name.
public final class CharTable {
    private final CharCodec codec;

    private CharTable(CharCodec codec) {
        this.codec = codec;
    }

    public static CharTable of(int codePoint) {
        return new CharTable(CharCodec.of(codePoint));
    }

    public static CharTable forChar(int codePoint) {
        return new CharTable(CharCodec.of(codePoint));
    }

    public int indexOf(int codePoint) {
        return codec.read(codePoint);
    }

    public int codeOf(int codePoint) {
        return codec.read(codePoint);
    }

    public int codePointAt(int index) {
        return codec.write(index);
    }

    public int charOf(int index) {
        return codec.write(index);
    }
}
