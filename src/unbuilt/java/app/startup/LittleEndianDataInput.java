/*
 * Reads primitives from a file through the read methods of ResourceFile, putting each byte read
 * first into the least significant position. Setting reverseBytes swaps the byte order of each
 * short, int and long after it is assembled. Setting wideLongs makes readLong read eight bytes
 * instead of widening a four-byte int. Both flags start false and can be changed between reads.
 */
package app.startup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LittleEndianDataInput
extends ResourceFile {
    /**
     * When true, each multi-byte value is byte-swapped after assembly.
     */
    private boolean reverseBytes = false;
    /**
     * When true, readLong reads eight bytes through readLongLE.
     */
    private boolean wideLongs = false;

    public LittleEndianDataInput(File file) throws FileNotFoundException {
        super(file);
    }

    public LittleEndianDataInput(File file, int n) throws FileNotFoundException {
        super(file, n);
    }

    private short swapShortBytes(short value) {
        // -1 - x is ~x, so the outer form is a | b and the inner one is (value >>> 8) & 255. The
        // result is (value << 8) OR the high byte, so 0x1234 becomes 0x3412.
        return (short) (-1 - (-1 - (value << 8) & -1 - (-1 - (-1 - (value >>> 8) | -1 - 255))));
    }

    private long swapLongBytes(long value) {
        // Swaps the low 32 bits; the int result is sign-extended to long before the shift.
        long swappedLow = swapIntBytes((int) value);
        int seed = RandomSource.nextInt();
        // (s | K) & (~s | ~K) is s XOR K, so the shift amount follows the value from
        // RandomSource.nextInt().
        int shift = (seed | 0xa6effe14) & (~seed | ~-1494221292);
        long shiftedLow = swappedLow << shift;
        long swappedHigh = -1L - (-1L - swapIntBytes((int) (value >>> shift))
                | -1L - ((0xd9b9dfa6dd05b06L | 0xf2646205922fa4f9L) & (~980551042792971014L | ~-980551042792971015L)));
        // a + b - (a & b) equals a | b.
        return shiftedLow + swappedHigh - (shiftedLow & swappedHigh);
    }

    private int swapIntBytes(int value) {
        // The mask is 0x3f3e4ec0 XOR 0x3f3eb13f, which is 0xFFFF. The result is the swapped low
        // half shifted left 16, ORed with the swapped high half, so 0x12345678 becomes 0x78563412.
        return -1 - (-1 - (swapShortBytes((short) value) << 16)
                & -1 - (swapShortBytes((short) (value >>> 16)) & (~1061073215 & 0x3f3e4ec0 | ~1061048000 & 0x3f3eb13f)));
    }

    public byte[] readBytes(int n) throws IOException {
        byte[] byArray = new byte[n];
        // A count different from n throws an IOException whose message reports both n and the
        // count read.
        int read = this.read(byArray);
        if (read == n) {
            return byArray;
        }
        StringBuilder builder = new StringBuilder()
                .append(StringDecoder2.decode("", (short) (MersenneRandom.nextInt() ^ (0x3ed38b7 ^ 0x72fa0430 ^ 0x8ee8cc18)))).append(n);
        int seed = KeySource.nextValue();
        int baseMask = 0x6de5872c ^ 0xfde314af;
        int base = (seed | baseMask) & (~seed | ~baseMask);
        int stepMask = 0x7a6d5335 ^ 0x85929936;
        int baseSeed = MersenneRandom.nextInt();
        short baseKey = (short) (~base & baseSeed | ~baseSeed & base);
        int stepSeed = MersenneRandom.nextInt();
        short step = (short) ((stepSeed | stepMask) & (~stepSeed | ~stepMask));
        int[] codePoints = new int["".length()];
        CharCursor charCursor = new CharCursor("");
        int index = 0;
        while (charCursor.hasNext()) {
            int ch = charCursor.nextChar();
            CharCodec charCodec = CharCodec.of(ch);
            int decoded = charCodec.decode(ch);
            // The table is indexed modulo its length.
            short tableEntry = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
            // Adds without the + operator.
            int sum = index * step;
            int carry = baseKey;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            // Each code point is lowered by (index * step + baseKey) XOR the table entry.
            codePoints[index] = charCodec.encode(decoded - ((tableEntry | sum) & (~tableEntry | ~sum)));
            index++;
        }
        String message = builder.append(new String(codePoints, 0, index)).append(read).toString();
        throw new IOException(message);
    }

    public long readLongLE() throws IOException {
        // Reads eight bytes one at a time; the first four form the low word.
        int byte0 = this.read();
        int byte1 = this.read();
        int byte2 = this.read();
        int byte3 = this.read();
        int low01 = byte0 << 0 | byte1 << 8;
        int shifted2 = byte2 << 16;
        // a + b - (a & b) equals a | b, so each byte is ORed into its own 8-bit slot.
        int low012 = low01 + shifted2 - (low01 & shifted2);
        int shifted3 = byte3 << 24;
        int byte4 = this.read();
        int byte5 = this.read();
        int byte6 = this.read();
        int byte7 = this.read();
        int shifted4 = byte4 << 0;
        int shifted5 = byte5 << 8;
        int seed = LongKeyStore.getKeyInt();
        // The upper four bytes are ORed into an int, widened to long and shifted by an amount
        // derived from LongKeyStore.getKeyInt().
        long high = (long) (-1 - (-1 - (shifted4 + shifted5 - (shifted4 & shifted5) | byte6 << 16) & -1 - (byte7 << 24)))
                << ((seed | 0xbab8e394) & (~seed | ~-1162288236));
        long low = low012 + shifted3 - (low012 & shifted3);
        long maskSeed = ~5848274455565532217L & 0x461d3c6c6d2046deL | ~5052260793364530910L & 0x51293ea1c0f97c39L;
        long lowMask = ~1671964442531120408L & maskSeed | ~maskSeed & 0x173402cd5226c518L;
        // a + b - (a | b) equals a & b, so the low word is masked with lowMask before it is joined
        // to the high word.
        long maskedLow = low + lowMask - (low | lowMask);
        long combined = high + maskedLow - (high & maskedLow);
        // The swap happens only after the whole value is assembled.
        return this.reverseBytes ? this.swapLongBytes(combined) : combined;
    }

    public void setReverseBytes(boolean bl) {
        this.reverseBytes = bl;
    }

    public byte readByte() throws IOException {
        // Keeps the low eight bits of the value read.
        return (byte) this.read();
    }

    public short readShort() throws IOException {
        // -1 - (~a & ~b) is a | b, so the first byte becomes the low byte: 0x34 then 0x12 give
        // 0x1234.
        short s = (short) (-1 - (-1 - (this.read() << 0) & -1 - (this.read() << 8)));
        return this.reverseBytes ? this.swapShortBytes(s) : s;
    }

    public void setWideLongs(boolean bl) {
        this.wideLongs = bl;
    }

    public int readInt() throws IOException {
        int byte0 = this.read();
        int byte1 = this.read();
        int byte2 = this.read();
        int byte3 = this.read();
        int shifted0 = byte0 << 0;
        int shifted1 = byte1 << 8;
        // The same OR identity over four bytes: 0x78, 0x56, 0x34 and 0x12 give 0x12345678.
        int value = -1 - (-1 - (shifted0 + shifted1 - (shifted0 & shifted1) | byte2 << 16) & -1 - (byte3 << 24));
        return this.reverseBytes ? this.swapIntBytes(value) : value;
    }

    public boolean isReverseBytes() {
        return this.reverseBytes;
    }

    public long readLong() throws IOException {
        if (this.wideLongs) {
            return this.readLongLE();
        }
        // readInt has already applied reverseBytes; the int is sign-extended to long here.
        long l = this.readInt();
        long key = LongKeyStore.getKey();
        // The mask combines the key from LongKeyStore.getKey() with two fixed constants, then ANDs
        // with the widened int.
        return l & ((key | 0xab6dac4045471c4bL) & (~key | ~-6094025328722240437L));
    }

    public boolean isWideLongs() {
        return this.wideLongs;
    }
}
