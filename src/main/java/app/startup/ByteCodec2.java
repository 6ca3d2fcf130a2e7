/*
 * Byte and bit helpers. swapHalfWord swaps the two bytes of a short. mixInt puts the byte-swapped
 * low half of an int on top and the masked, byte-swapped high half below. mixLong applies mixInt
 * to both halves of a long, using a shift taken from LongKeyStore. toHexString renders bytes as
 * lowercase hex, and intToBytes writes an int into a ByteBuffer.
 */
package app.startup;

import java.nio.ByteBuffer;

public class ByteCodec2 {
    private static short swapHalfWord(short value) {
        // -1 - (-1 - a | -1 - b) equals a & b, so this is (value << 8) | ((value >>> 8) & 255) cut
        // to 16 bits. For example, 0x1234 becomes 0x3412.
        return (short) (value << 8 | -1 - (-1 - (value >>> 8) | -1 - 255));
    }

    private static long mixLong(long value) {
        long lowSwapped = mixInt((int) value);
        // The shift is read from LongKeyStore.getKeyInt at runtime, and Java uses only its low six
        // bits in the long shifts below.
        int shift = LongKeyStore.getKeyInt() ^ (0x2a23abfc | 0x909b4868) & (~706980860 | ~-1868871576);
        long highSwapped = mixInt((int) (value >>> shift));
        long maskBase = 0x3849b5acd6902b39L ^ 0x3fcbbbeeb2ffb24eL;
        long mask = (maskBase | 0x7820e429b906688L) & (~maskBase | ~541010584478443144L);
        // highSwapped + mask - (highSwapped | mask) equals highSwapped & mask.
        return lowSwapped << shift | highSwapped + mask - (highSwapped | mask);
    }

    public static String toHexString(byte[] bytes) {
        char[] hexChars = new char[~1221671260 & 0x48d1394c | ~1221671244 & 0x48d1395c];
        char c = hexChars[15];
        hexChars[0] = '0';
        hexChars[1] = '1';
        hexChars[2] = '2';
        hexChars[3] = '3';
        hexChars[4] = '4';
        hexChars[5] = '5';
        hexChars[6] = '6';
        hexChars[7] = '7';
        hexChars[8] = '8';
        hexChars[9] = '9';
        hexChars[10] = 'a';
        hexChars[11] = 'b';
        hexChars[12] = 'c';
        hexChars[13] = 'd';
        hexChars[14] = 'e';
        hexChars[15] = 'f';
        char[] out = new char[bytes.length * 2];
        // (i & 1) + (i | 1) equals i + 1, because (a & b) + (a | b) is always a + b.
        for (int i = 0; i < bytes.length; i = (i & 1) + (i | 1)) {
            byte b = bytes[i];
            // b + 255 - (b | 0xff) equals b & 0xff, which turns a signed byte into 0..255. Byte -1
            // gives 255, written as "ff", and byte 10 is written as "0a".
            int v = b + 255 - (b | 0xff);
            out[i * 2] = hexChars[v >>> 4];
            out[i * 2 + 1] = hexChars[v & 0xf];
        }
        return new String(out);
    }

    private static int mixInt(int value) {
        int high = swapHalfWord((short) value) << 16;
        short low = swapHalfWord((short) (value >>> 16));
        int maskBase = ~1562219796 & 0x20f66254 | ~553017940 & 0x5d1d9514;
        int lowBits = low & (~2112555199 & maskBase | ~maskBase & 0x7deb08bf);
        // high + lowBits - (high & lowBits) equals high | lowBits.
        return high + lowBits - (high & lowBits);
    }

    public static byte[] intToBytes(int value) {
        int seed = SecureRandomSource.nextInt2();
        // The capacity comes from a runtime seed. putInt needs at least four bytes, or ByteBuffer
        // throws BufferOverflowException, and the big-endian default writes the most significant
        // byte first.
        ByteBuffer buffer = ByteBuffer.allocate(~1520923866 & seed | ~seed & 0x5aa774da);
        buffer.putInt(value);
        return buffer.array();
    }
}
