/*
 * Static helpers kept in one class: string decoders, a length-prefixed ByteBuffer reader, a
 * localhost socket probe, a streaming multi-pattern byte scanner over a RandomAccessFile, a byte
 * picker over DataUtils.loadKeyTable, a bit selector, and SHA-256 style padding. Most decoders
 * walk the input with CharCursor, map each code point to an offset with CharCodec.of and keyFor,
 * shift it by keys and the index, and encode it back. Their keys come from outside sources such as
 * SecureRandomSource, KeySource and ClassHashes, and the class keeps no state of its own. Many
 * expressions rely on identities such as (a & b) + (a | b) = a + b.
 */
package app.startup;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class CryptoUtils {
    // Reads an int length prefix and returns a slice of that many bytes.
    public static ByteBuffer readFramedBuffer(ByteBuffer buffer) throws IOException {
        int remaining = buffer.remaining();
        int minMask = ~255471469 & 0x41805467 | ~1098929255 & 0xf3a2f6d;
        // A buffer with fewer remaining bytes than the computed minimum is rejected before getInt
        // runs. The message ends with the remaining count.
        if (remaining < (~1320844046 & minMask | ~minMask & 0x4eba7b0e)) {
            int seed = SecureRandomSource.nextInt2();
            String message = ApkSignatureReader.decodeString("", (short) (ConstantSource.value() ^ (seed | 0xa558d0ab) & (~seed | ~-1520906069))) + buffer.remaining();
            throw new IOException(message);
        }
        int length = buffer.getInt();
        // A length that fits the remaining bytes goes to ByteUtils.sliceAt. For example, length 3
        // with five bytes left passes both checks.
        if (length >= 0) {
            if (length <= buffer.remaining()) {
                return ByteUtils.sliceAt(buffer, length);
            }
            // A length beyond the remaining bytes throws IOException, and the message carries both
            // the length and the remaining count.
            int prefixMask = 0x167afc7b ^ 0x167ab7f6;
            int seed = RandomSource2.nextInt();
            String prefix = StringDecoder2.decodeOffset("", (short) ((seed | prefixMask) & (~seed | ~prefixMask)));
            int suffixBase = ~1867977040 & 0x11659b8f | ~291871631 & 0x6f571150;
            int suffixMask = ~-2117248373 & suffixBase | ~suffixBase & 0x81cd5a8b;
            int suffixSeed = LongKeyStore.getKeyInt();
            String message = prefix + length + SecurityCheckUtil.decodeString("", (short) (~suffixMask & suffixSeed | ~suffixSeed & suffixMask)) + buffer.remaining();
            throw new IOException(message);
        }
        // Only a negative length reaches this point, and it throws IllegalArgumentException rather
        // than IOException.
        int firstMask = 0x4498f789 ^ 0x4498c63d;
        int secondMask = (0x26b36d54 | 0x49e8ccd3) & (~649293140 | ~1239993555) ^ 0x6f5bf908;
        int firstSeed = KeySource.nextKey();
        int secondSeed = KeySource.nextKey();
        String message = decodeScaledString("", (short) ((firstSeed | firstMask) & (~firstSeed | ~firstMask)), (short) (~secondMask & secondSeed | ~secondSeed & secondMask));
        throw new IllegalArgumentException(message);
    }

    public static boolean isReversedHashMatch(int value) {
        // Integer.reverse mirrors the bit order, so value 1 matches only a hash of 0x80000000.
        return Integer.reverse(value) == HashHolder.value.hashCode();
    }

    // Single-key decoder PreferenceSettings calls: per code point, read - (key + i).
    public static String decodeString(String encoded, short key) {
        return CharCodec.shiftText(encoded, key, 1, null);
    }

    /**
     * Going by the arithmetic, each character is offset + (base + index) - bias. The carry loop
     * adds index to base, and (a & b) + (a | b) equals a + b. With base 5, bias 2, index 3 and
     * offset 100 the result is 106.
     */
    public static String decodeXorString(String encoded, short base, short bias) {
        int[] chars = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            int shift = base;
            int carry = index;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = next;
            }
            chars[index] = codec.encode((shift & offset) + (shift | offset) - bias);
            index++;
        }
        return new String(chars, 0, index);
    }

    // Sends a probe to a local port and checks whether the reply contains an expected marker.
    public static boolean isPortOpen(int port) {
        try {
            boolean found = false;
            Socket socket;
            Throwable failure;
            Exception error;
            closeAndRethrow:
            {
                byte[] buffer;
                OutputStream outputStream;
                BufferedInputStream stream;
                try {
                    // If the local host cannot be resolved or the connection fails, the outer
                    // catch returns false.
                    socket = new Socket(InetAddress.getLocalHost(), port);
                    int timeoutMs = 0x7a308cb1 ^ 0x7a308cbb;
                    try {
                        // The read timeout keeps the single read below from blocking indefinitely.
                        // A timeout surfaces as an exception and takes the close-and-rethrow path.
                        socket.setSoTimeout(timeoutMs);
                        buffer = new byte[0x63fd62ca ^ 0x63fd7aca];
                        outputStream = socket.getOutputStream();
                        stream = new BufferedInputStream(socket.getInputStream());
                    } catch (Throwable e) {
                        failure = e;
                        break closeAndRethrow;
                    }
                } catch (Exception e) {
                    error = e;
                    return found;
                }
                int mixMask = (0x72a757ee | 0x75c8aa89) & (~1923569646 | ~1976085129);
                int biasMask = (mixMask | 0xf8904ef7) & (~mixMask | ~-124760329);
                short requestKey = (short) (ClassHashes.classNameHash() ^ (0x43003930 ^ 0xbcff80ee));
                int hash = ClassHashes.classNameHash();
                String request = decodeXorString("", requestKey, (short) (~biasMask & hash | ~hash & biasMask));
                String reply;
                try {
                    outputStream.write(request.getBytes());
                    outputStream.flush();
                    // Only one read is made, so only what arrives in it is searched. If read
                    // returns -1 at end of stream, new String throws, and that also takes the
                    // close path.
                    int read = stream.read(buffer);
                    reply = new String(buffer, 0, read);
                } catch (Throwable e) {
                    failure = e;
                    break closeAndRethrow;
                }
                int expectedBase = 0x4decf5ba ^ 0x7e9f4670;
                int expectedMask = ~-863239723 & expectedBase | ~expectedBase & 0xcc8c01d5;
                int stepMask = ~-746474378 & 0x2c7e382b | ~746469419 & 0xd381b476;
                int expectedSeed = ClassHashes.classNameHash();
                short expectedKey = (short) (~expectedMask & expectedSeed | ~expectedSeed & expectedMask);
                int stepSeed = ClassHashes.classNameHash();
                short stepKey = (short) ((stepSeed | stepMask) & (~stepSeed | ~stepMask));
                int[] chars = new int["".length()];
                CharCursor cursor = new CharCursor("");
                int index = 0;
                while (cursor.hasNext()) {
                    int codePoint = cursor.nextChar();
                    CharCodec codec = CharCodec.of(codePoint);
                    int offset = codec.keyFor(codePoint);
                    // Each character is offset + (index * stepKey ^ expectedKey), since * binds
                    // tighter than ^ and (a & b) + (a | b) equals a + b.
                    int mixed = index * stepKey ^ expectedKey;
                    chars[index] = codec.encode((mixed & offset) + (mixed | offset));
                    index = (index & 1) + (index | 1);
                }
                String expected = new String(chars, 0, index);
                compare:
                {
                    try {
                        if (reply.contains(expected)) {
                            found = true;
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break compare;
                    }
                    try {
                        // On the normal path the socket is closed here. An error while closing
                        // still returns the result already found.
                        socket.close();
                        return found;
                    } catch (Exception e) {
                        error = e;
                        return found;
                    }
                }
            }
            try {
                try {
                    socket.close();
                } catch (Throwable e) {
                    // A close failure is attached to the original error instead of replacing it.
                    failure.addSuppressed(e);
                }
                throw failure;
            } catch (Exception e) {
                error = e;
            }
            return found;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Each character is offset - (base + index) + bias, with both additions done by carry loops.
     * With base 10, bias 3, index 2 and offset 50 the result is 41.
     */
    public static String decodeOffsetString(String encoded, short base, short bias) {
        int[] chars = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            int shift = base;
            int carry = index;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = next;
            }
            int diff = offset - shift;
            int addend = bias;
            while (addend != 0) {
                int next = diff ^ addend;
                addend = (diff & addend) << 1;
                diff = next;
            }
            chars[index] = codec.encode(diff);
            index++;
        }
        return new String(chars, 0, index);
    }

    // Scans the file for the given byte patterns and returns the indices of the patterns found.
    public static Set findPatternOffsets(RandomAccessFile file, ByteArrayKey[] keys, int[][] fallback, long count) throws IOException {
        // matched[i] counts how many leading bytes of keys[i] the stream currently matches.
        // fallback[i] is used as that key's prefix table, as in Knuth-Morris-Pratt.
        Set found = new HashSet<>();
        int[] matched = new int[keys.length];
        // Exactly count single-byte reads are made, whatever the file length.
        for (long position = 0L; position < count; position += 1L) {
            int read = file.read();
            for (int i = 0; i < keys.length; i = (i & 1) + (i | 1)) {
                if (read == keys[i].bytes[matched[i]]) {
                    // The carry loop adds one to the match length.
                    int sum = matched[i];
                    int carry = 1;
                    while (carry != 0) {
                        int next = sum ^ carry;
                        carry = (sum & carry) << 1;
                        sum = next;
                    }
                    matched[i] = sum;
                    // A full match records the key index and restarts that key at zero, so
                    // repeated hits of one key add nothing new to the set.
                    if (matched[i] == keys[i].bytes.length) {
                        found.add(i);
                        matched[i] = 0;
                    }
                } else if (matched[i] != 0) {
                    // Fall back along the prefix table and retry the same pattern with this byte.
                    matched[i] = fallback[i][matched[i] - 1];
                    // Adding -1 to i cancels the loop's increment, so key i sees the same byte
                    // again. With pattern "aab", table {0, 1, 0} and input "aaab", the third 'a'
                    // drops the count from 2 to 1 and then matches again. The 'b' then completes
                    // the match.
                    int carry = -1;
                    while (carry != 0) {
                        int next = i ^ carry;
                        carry = (i & carry) << 1;
                        i = next;
                    }
                }
            }
        }
        return found;
    }

    public static int[] getKeyBytes() {
        // Takes four bytes from DataUtils.loadKeyTable, at indices that are either fixed or
        // derived from MersenneRandom and RandomSource2, and widens each to 0..255.
        int[] result = new int[4];
        byte[] table = DataUtils.loadKeyTable();
        int seed = MersenneRandom.nextInt();
        result[0] = table[(seed | 0x6d7d8e09) & (~seed | ~1836944905)] & 0xff;
        int secondMask = ~1739382095 & 0x214d6b55 | ~558721877 & 0x67acdd4f;
        result[1] = table[(secondMask | 0x46e1b616) & (~secondMask | ~1189197334)] & 0xff;
        byte third = table[~863320108 & 0x33753822 | ~863320098 & 0x3375382c];
        // x + 255 - (x | 0xff) equals x & 0xff, the same widening as above. For example, byte -2
        // becomes 254.
        result[2] = third + 255 - (third | 0xff);
        int fourthSeed = RandomSource2.nextInt();
        int fourthMask = ~-1839136033 & 0x734b0190 | ~1934295440 & 0x926102df;
        byte fourth = table[(fourthSeed | fourthMask) & (~fourthSeed | ~fourthMask)];
        result[3] = fourth + 255 - (fourth | 0xff);
        return result;
    }

    public static int mixBits(int mask, int whenSet, int whenClear) {
        int inverted = ~mask;
        // inverted + whenClear - (inverted | whenClear) equals ~mask & whenClear, so bits come
        // from whenSet where mask is 1 and from whenClear where it is 0. Mask 0xF0, whenSet 0xAB
        // and whenClear 0xCD give 0xAD.
        return whenSet & mask | inverted + whenClear - (inverted | whenClear);
    }

    public static String decodeScaledString(String encoded, short base, short scale) {
        int[] chars = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            // stepKey cycles through StringDecoder2.lookupTable by index.
            short stepKey = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
            int doubled = (base & base) + (base | base);
            int scaled = index * scale;
            int mixed = (doubled & scaled) + (doubled | scaled);
            // mixed is 2 * base + index * scale. The first part of the expression is mixed ^
            // stepKey, and offset is added to it.
            chars[index] = codec.encode((~mixed & stepKey | ~stepKey & mixed) + offset);
            int carry = 1;
            while (carry != 0) {
                int next = index ^ carry;
                carry = (index & carry) << 1;
                index = next;
            }
        }
        return new String(chars, 0, index);
    }

    // SHA-256 message padding (0x80, zeros, 64-bit bit length), packed into big-endian words.
    public static int[] packWords(byte[] data) {
        // Leaves room for the data, the 0x80 marker and the 8-byte length, rounded up to whole
        // 64-byte blocks. 55 bytes fit in one block, while 56 need two because the marker would
        // overlap the length.
        int blocks = (data.length + 8) / 64 + 1;
        byte[] padded = new byte[blocks * 64];
        System.arraycopy(data, 0, padded, 0, data.length);
        padded[data.length] = (byte) 0x80;
        // The long cast keeps data.length * 8 from overflowing int for inputs of 256 MiB or more.
        // The loop writes the length big-endian, with its lowest byte last.
        long bits = (long) data.length * 8;
        for (int i = 0; i < 8; i++) {
            padded[padded.length - 1 - i] = (byte) (bits >>> (8 * i));
        }
        int[] words = new int[padded.length / 4];
        // ByteBuffer defaults to big-endian, so each group of four bytes becomes one word with the
        // first byte most significant.
        ByteBuffer.wrap(padded).asIntBuffer().get(words);
        return words;
    }

    /**
     * Erasure makes the cast unchecked, so any Throwable, checked or not, is thrown without a
     * throws clause. The RuntimeException return type only lets callers write throw
     * sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
