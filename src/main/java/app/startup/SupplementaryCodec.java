package app.startup;

// Codec for code points in [0x10000, 0x110000).
public final class SupplementaryCodec extends CharCodec {
    @Override
    public int getBase() {
        return 0x110000 - 0x10000;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        return codePoint >= 0x10000 && codePoint < 0x110000;
    }

    @Override
    public int subtractOffset(int codePoint) {
        return codePoint - 0x10000;
    }

    @Override
    public int encodeIndex(int index) {
        return Math.floorMod(index, getBase()) + 0x10000;
    }
}
