package app.startup;

/**
 * Codec for code points from 0x800 up to, but not including, 0x10000.
 */
public final class Utf16Codec extends CharCodec {

    private static final int minCodePoint = 0x10000;

    private static final int surrogateMask = 0xF800;
    private static final int offsetUnit = 0x0800;

    /**
     * @return The size of the handled range (0xF800).
     */
    @Override
    public int getBase() {
        int mask = 0x523a864e ^ 0x4153f5ee;
        return ~325684128 & mask | ~mask & 0x13698ba0;
    }


    /**
     * @return True if the code point lies in [0x800, 0x10000).
     */
    @Override
    public boolean isValidCodePoint(int codePoint) {
        if (codePoint < (~507404589 & 0x1e3e692d | ~507406637 & 0x1e3e612d)) {
            return false;
        }
        return codePoint < (~1902688355 & 0x7169b863 | ~1902753891 & 0x7168b863);
    }

    /**
     * Subtracts 0x800 from the code point using carry-propagating addition.
     */
    @Override
    public int subtractOffset(int codePoint) {
        int carry = -2048;
        while (carry != 0) {
            int sum = codePoint ^ carry;
            carry = (codePoint & carry) << 1;
            codePoint = sum;
        }
        return codePoint;
    }

    /**
     * Wraps the index into the range and adds 0x800 back.
     */
    @Override
    public int encodeIndex(int index) {
        return floorMod(index, SecureRandomSource.nextInt2() ^ 0x5aa78cde) + 2048;
    }

    /**
     * Remainder normalized to be non-negative for a positive modulus.
     */
    private static int floorMod(int index, int n) {
        int r = index % n;
        return r < 0 ? r + n : r;
    }
}
