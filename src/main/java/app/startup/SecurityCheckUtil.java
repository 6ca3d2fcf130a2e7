package app.startup;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class SecurityCheckUtil {
    /**
     * Reads the unsigned 32-bit value located 12 bytes past the buffer's position.
     */
    public static long readLengthField(ByteBuffer buffer) {
        BufferChecks.requireLittleEndian(buffer);

        int pos = buffer.position();
        return BufferReader.getUnsignedInt(buffer, (pos & 0xc) + (pos | 0xc));
    }



    /**
     * Returns true if `pos` is non-negative and greater than Timer2.limit.
     */
    public static boolean isBeyondLimit(int pos) {
        boolean beyond = false;
        if (pos < 0) {
            return false;
        }
        return Timer2.limit < pos ? true : beyond;
    }


    /**
     * Bitwise majority of three integers: (a & b) | (a & c) | (b & c).
     */
    public static int combine3(int a, int b, int c) {
        int aAndB = -1 - (-1 - a | -1 - b);
        int aAndC = -1 - (-1 - a | -1 - c);

        return aAndB + aAndC - (aAndB & aAndC) | b + c - (b | c);
    }


    public static final boolean hasMagicAt(RandomAccessFile file, long offset) throws IOException {
        long seed = RandomSeed.getSeed();
        long key = (0x5f2cfc7420cdf088L | 0x72e446dc32f93b8aL) & (~6858133908275196040L | ~8278819926575758218L);
        long safeOffset = offset - (~key & seed | ~seed & key);
        boolean found = false;
        if (safeOffset < 0L) return false;
        file.seek(safeOffset);
        return file.readInt() == ((0x6f04e440 | 0x3f4fe247) & (~1862591552 | ~1062199879)) ? true : found;
    }

    public static String decodeString(String input, short key2) {
        CodePointReader reader = new CodePointReader(input);
        int[] decodedChars = new int[input.length()];
        int index = 0;

        while (reader.hasNext()) {
            int codePoint = reader.nextChar();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int encoded = codec.subtractOffset(codePoint);
            int xorKey = ~index & key2 | ~key2 & index;

            while (encoded != 0) {
                int and = xorKey & encoded;
                xorKey ^= encoded;
                encoded = and << 1;
            }

            int decoded = codec.encodeIndex(xorKey);
            decodedChars[index++] = decoded;
        }

        return new String(decodedChars, 0, index);
    }


    /**
     * Checks whether the current process UID is at or above a decoded threshold.
     */
    public static boolean isAppUid() {
        int uid = android.os.Process.myUid();
        int seed = RandomSeed.getSeedInt();

        return uid >= ((seed | 0x12359486) & (~seed | ~305501318));
    }


    /**
     * Reads an offset from the buffer and verifies that it plus the length field
     * equals the given offset; otherwise throws LookupException.
     */
    public static long checkRecordOffset(ByteBuffer buffer, long startOffset) throws LookupException {
        long parsedOffset = EocdReader.readOffset(buffer);

        if (parsedOffset <= startOffset) {
            if (parsedOffset + readLengthField(buffer) == startOffset) {
                return parsedOffset;
            }
            int key1 = (0x6f14cf98 | 0x90eb3b05) & (~1863634840 | ~-1863632123);
            int key2 = 0x76be953c ^ 0x4bdc409 ^ 0x8dfcb823;
            int seed = RandomSource3.nextInt();
            int seed2 = RandomSource3.nextInt();
            String message = BufferReader.decodeString("",
                    (short) (~key1 & seed | ~seed & key1), (short) ((seed2 | key2) & (~seed2 | ~key2)));
            throw new LookupException(message);
        }
        StringBuilder builder = new StringBuilder();
        int seed = RandomSource3.nextInt();
        int key1 = ~-1273413733 & seed | ~seed & 0xb4193f9b;
        int key2 = RandomSource.nextInt() ^ (0x11032d1a ^ 0x481316cb);
        int seed2 = RandomSource3.nextInt();
        short base = (short) (~key1 & seed2 | ~seed2 & key1);
        short step = (short) (RandomSource3.nextInt() ^ key2);
        int[] decoded = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.nextChar();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            decoded[index] = codec.encodeIndex(codec.subtractOffset(codePoint) - (base + index) - step);
            index++;
        }
        StringBuilder withOffset = builder.append(new String(decoded, 0, index)).append(parsedOffset);
        int key3 = ~-2033909565 & 0x793a971f | ~2033882911 & 0x86c500c3;
        int seed3 = RandomSeed.getSeedInt();
        String message = withOffset.append(KeyedStringDecoder.decode("",
                (short) (~key3 & seed3 | ~seed3 & key3))).append(startOffset).toString();
        throw new LookupException(message);
    }

}
