package app.startup;

// Character codec of the string obfuscator: one subclass per code-point range, shifts wrap inside the range.
public abstract class CharCodec {
    private static final CharCodec[] RANGES = {
            new RangeCodec(0, 0x80), new RangeCodec(0x80, 0x800), new Utf16Codec(), new RangeCodec(0x10000, 0x110000)
    };

    public abstract int getBase();

    public abstract boolean isValidCodePoint(int codePoint);

    public abstract int subtractOffset(int codePoint);

    public abstract int encodeIndex(int index);

    public static CharCodec of(int codePoint) {
        for (CharCodec codec : RANGES) {
            if (codec.isValidCodePoint(codePoint)) {
                return codec;
            }
        }
        throw new IllegalArgumentException("code point out of range: " + codePoint);
    }

    public static CharCodec forChar(int codePoint) {
        return of(codePoint);
    }

    public static CharCodec forCodePoint(int codePoint) {
        return of(codePoint);
    }

    /** The names the legacy beans (NotiVO, Common) give the factory and the two directions. */
    public static CharCodec forCode(int codePoint) {
        return of(codePoint);
    }

    public int toValue(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int fromValue(int index) {
        return encodeIndex(index);
    }

    public int read(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int toCode(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int decode(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int keyFor(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int shiftOf(int codePoint) {
        return subtractOffset(codePoint);
    }

    public int write(int index) {
        return encodeIndex(index);
    }

    public int fromCode(int index) {
        return encodeIndex(index);
    }

    public int encode(int index) {
        return encodeIndex(index);
    }

    static String shiftText(String text, int key, int step, short[] table) {
        int[] codes = new int[text.length()];
        int i = 0;
        for (CharCursor cursor = new CharCursor(text); cursor.hasNext(); i++) {
            int codePoint = cursor.nextCodePoint();
            CharCodec codec = of(codePoint);
            int mask = table == null ? 0 : table[i % table.length];
            codes[i] = codec.write(codec.read(codePoint) - ((key + i * step) ^ mask));
        }
        return new String(codes, 0, i);
    }
}
