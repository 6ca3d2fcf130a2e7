package app.startup;

// Codec for code points in [0x0, 0x80).
public final class AsciiCodec extends CharCodec {
    @Override
    public int getBase() {
        return 0x80;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        return codePoint >= 0 && codePoint < 0x80;
    }

    @Override
    public int subtractOffset(int codePoint) {
        return codePoint;
    }

    @Override
    public int encodeIndex(int index) {
        return Math.floorMod(index, getBase());
    }
}
