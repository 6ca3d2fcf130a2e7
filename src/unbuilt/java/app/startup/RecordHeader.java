/*
 * Parses a fixed binary record header from a LittleEndianDataInput. A magic-byte check comes
 * first, then two flag bytes that set how the input reads longs and byte order, then a version
 * byte. Only version 1 is read into the final fields; a failed magic check or any other version
 * throws IOException with a decoded message. The read order matters because each flag is applied
 * to the input before the fields it affects are read.
 */
package app.startup;

import java.io.IOException;

public class RecordHeader {
    public final boolean widthA;
    public final boolean widthB;
    public final byte countA;
    public final byte[] countB;
    public final short offsetA;
    public final short offsetB;
    public final int offsetC;
    public final long shortA;
    public final long shortB;
    public final long shortC;
    public final int heightA;
    public final short heightB;
    public final short heightC;
    public final short heightD;
    public final short heightE;
    public final short heightF;
    public final short heightG;

    /**
     * Bytes are consumed as the constructor goes, so when it throws the input is left partway
     * through the header.
     */
    public RecordHeader(LittleEndianDataInput input) throws IOException {
        if (!checkMagic(input)) {
            int mask = ~1606116779 & 0x6d09e962 | ~1829366114 & 0x5fbb65ab;
            int pair = 0x2a18ecf3 ^ 0x4a34d6fa;
            int stepMask = ~-1613508429 & pair | ~pair & 0x9fd3d0b3;
            short base = (short) (KeyMask.value() ^ (~-850581591 & mask | ~mask & 0xcd4d27a9));
            int key = KeyMask.value();
            String message = DualDecoder.decodeReversed("", base,
                    (short) (~stepMask & key | ~key & stepMask));
            throw new IOException(message);
        }
        byte first = input.readByte();
        int wide = 0xbab479d ^ 0xbab479f;
        // A flag byte counts as true only when it equals wide, 0xbab479d ^ 0xbab479f, which is 2;
        // any other value, 1 included, gives false.
        widthA = first == wide;
        // This is applied before widthB is read and before any long field, so the flag governs the
        // three readLong calls below.
        input.setWideLongs(widthA);
        widthB = input.readByte() == wide;
        // Byte reversal takes effect before the version byte and before all multi-byte fields.
        input.setReverseBytes(widthB);
        // only header version 1 is read
        if (input.readByte() == 1) {
            this.countA = input.readByte();
            int key = KeySalt.value();
            // The length is KeySalt.value() XOR a constant, so a different key changes how many
            // bytes are consumed and shifts every later field.
            countB = input.readBytes((key | 0x4be6dd18) & (~key | ~1273421080));
            offsetA = input.readShort();
            offsetB = input.readShort();
            offsetC = input.readInt();
            shortA = input.readLong();
            shortB = input.readLong();
            shortC = input.readLong();
            heightA = input.readInt();
            heightB = input.readShort();
            heightC = input.readShort();
            heightD = input.readShort();
            heightE = input.readShort();
            heightF = input.readShort();
            heightG = input.readShort();
            return;
        }
        // For any version other than 1, each code point is reduced by table[index] ^ (shift +
        // index), since + binds before ^, and the result becomes the IOException message.
        int mask = 0x73ed8704 ^ 0x8c126b2b;
        int key = KeySalt.value();
        short shift = (short) (~mask & key | ~key & mask);
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            Glyph glyph = Glyph.of(codePoint);
            codes[index] = glyph.fromValue(glyph.toValue(codePoint) - (TableDecoder.table[index % TableDecoder.table.length] ^ shift + index));
            index++;
        }
        String message = new String(codes, 0, index);
        throw new IOException(message);
    }

    // reads the leading identification bytes and compares them with the expected magic
    private static boolean checkMagic(LittleEndianDataInput input) throws IOException {
        // The buffer length and the indices of the third and fourth checked bytes come from
        // expressions built on KeyDelta, KeySalt and KeyOffset, so the check depends on those
        // values at run time.
        int key = KeyDelta.value();
        int length = (key | 0xe12a035b) & (~key | ~-517340325);
        byte[] magic = new byte[length];
        int read = input.read(magic);
        boolean matches = false;
        // If read returns any count other than length, the header is rejected without inspecting a
        // byte.
        if (read == length) {
            byte first = magic[0];
            int firstMask = ~1134512524 & 0x399577d2 | ~966096850 & 0x439f498c;
            // The bytes are compared in nested order, and the first mismatch leaves matches false;
            // magic[0] and magic[1] need a length of at least 2, or ArrayIndexOutOfBoundsException
            // is thrown.
            if (first == ((firstMask | 0x7a0a3e21) & (~firstMask | ~2047491617))) {
                byte second = magic[1];
                int secondKey = KeySalt.value();
                int secondMask = 0x7c6c1787 ^ 0x378acad2;
                if (second == (~secondMask & secondKey | ~secondKey & secondMask)) {
                    int thirdMask = ~974555703 & 0x65d80706 | ~1708656390 & 0x3a168a37;
                    byte third = magic[~1607372083 & thirdMask | ~thirdMask & 0x5fce8d33];
                    int thirdKey = KeyOffset.value();
                    int thirdXor = 0x171e3975 ^ 0x78e7038b;
                    if (third == ((thirdKey | thirdXor) & (~thirdKey | ~thirdXor))) {
                        int fourthKey = KeySalt.value();
                        if (magic[(fourthKey | 0x4be6dd13) & (~fourthKey | ~1273421075)]
                                == ((~1670163252 & 0x3f14916a | ~1058312554 & 0x638cab34) ^ 0x5c983a18)) {
                            matches = true;
                        }
                    }
                }
            }
            return matches;
        }
        return false;
    }
}
