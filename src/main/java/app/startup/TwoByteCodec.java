package app.startup;

// Codec for code points in [0x80, 0x800).
public final class TwoByteCodec extends CharCodec {
    @Override
    public int getBase() {
        return 0x800 - 0x80;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        return codePoint >= 0x80 && codePoint < 0x800;
    }

    @Override
    public int subtractOffset(int codePoint) {
        return codePoint - 0x80;
    }

    @Override
    public int encodeIndex(int index) {
        return Math.floorMod(index, getBase()) + 0x80;
    }
}
