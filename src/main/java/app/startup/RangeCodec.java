package app.startup;

// Codec for the code points in [low, high): shifts wrap inside the range.
final class RangeCodec extends CharCodec {
    private final int low;
    private final int high;

    RangeCodec(int low, int high) {
        this.low = low;
        this.high = high;
    }

    @Override
    public int getBase() {
        return high - low;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        return codePoint >= low && codePoint < high;
    }

    @Override
    public int subtractOffset(int codePoint) {
        return codePoint - low;
    }

    @Override
    public int encodeIndex(int index) {
        return Math.floorMod(index, getBase()) + low;
    }
}
