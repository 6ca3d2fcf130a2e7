/*
 * Rebuilds class, method and message strings at run time and uses them for reflective calls,
 * certificate loading and file scanning. Each decoder walks its input one code point at a time
 * through CharCursor and CharCodec and shifts each code by a key mixed from a seed class value, a
 * constant mask and the character's position. runBooleanProbe and loadCertificates pass decoded
 * names to reflection and call the static method found. Forms such as (a | b) & (~a | ~b) and ~a &
 * b | ~b & a equal a ^ b, (a & b) + (a | b) equals a + b, and each step/carry loop adds with
 * carry.
 */
package app.startup;

import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ApkSignatureUtils {

    public static boolean isValidByte(byte b) {
        // Returns true only when b is above a constant threshold and also differs from ThetaSeed
        // XOR a constant; every other byte, including one equal to that value, gives false.
        if (b > ((0x34d96143 | 0x5eeb6eb) & (~886661443 | ~99530475) ^ 0x3137d7b7)) {
            int seed = ThetaSeed.get();
            if (b != ((seed | 0x5aa774a1) & (~seed | ~1520923809))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a class name and a method name, finds that class's declared no-argument method and
     * returns its result unboxed; a decoded name that does not resolve throws
     * ClassNotFoundException or NoSuchMethodException.
     */
    public static boolean runBooleanProbe() throws Throwable {
        int mask1 = (0x49b993fd | 0x2d9984b6) & (~1236898813 | ~765035702);
        int keyMask = ~-1679848106 & mask1 | ~mask1 & 0x9bdf8d56;
        int mask2 = (0x12f21ae0 | 0x70299aa0) & (~317856480 | ~1881774752);
        int offsetMask = ~-1658583661 & mask2 | ~mask2 & 0x9d240593;
        int keySeed = EtaSeed.get();
        // key and offset are each an EtaSeed value XORed with its own mask and cut to 16 bits,
        // with the seed fetched separately for each.
        short key = (short) (~keyMask & keySeed | ~keySeed & keyMask);
        int offsetSeed = EtaSeed.get();
        short offset = (short) (~offsetMask & offsetSeed | ~offsetSeed & offsetMask);
        int[] codes = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int next = cursor.nextChar();
            CharCodec codec = CharCodec.of(next);
            // Each code drops by key + index + offset, so with key 3, offset 2 and index 1 a code
            // of 100 becomes 94.
            codes[index] = codec.fromCode(codec.toCode(next) - (key + index) - offset);
            int step = 1;
            // Adds one to index with carry: for index 3, step 1 gives 2 with step 2, then 0 with
            // step 4, then 4 with step 0, ending the loop.
            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }
        // index counts decoded characters, so only the filled part of codes forms the name.
        Class<?> targetClass = Class.forName(new String(codes, 0, index));
        Class[] parameterTypes = new Class[0];
        Object[] arguments = new Object[0];
        int methodSeed = ThetaSeed.get();
        int mask3 = ~-477998418 & 0x46dad10d | ~1188745485 & 0xe38252ae;
        int methodMask = ~mask3 & methodSeed | ~methodSeed & mask3;
        int nameSeed = GammaSeed.get();
        // The method name key is GammaSeed XOR (ThetaSeed XOR a constant mask), cut to a short.
        Method declaredMethod = targetClass.getDeclaredMethod(decryptName("", (short) ((nameSeed | methodMask) & (~nameSeed | ~methodMask))), parameterTypes);
        Object result;
        try {
            // setAccessible allows a non-public method to be called; the null receiver means the
            // method must be static or invoke throws NullPointerException.
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            // Rethrows the called method's own exception instead of the reflection wrapper.
            throw e.getCause();
        }
        // A null result throws NullPointerException on unboxing, and a non-Boolean one throws
        // ClassCastException.
        return (Boolean) result;
    }

    /**
     * Subtracts key XOR position from each code point; with key 5 the character at index 3 drops
     * by 6, so 107 becomes 101.
     */
    public static String decryptName(String encoded, short key) {
        int[] codes = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);
        int index = 0;
        while (cursor.hasNext()) {
            int next = cursor.nextChar();
            CharCodec codec = CharCodec.of(next);
            codes[index] = codec.fromCode(codec.toCode(next) - ((key | index) & (~key | ~index)));
            int step = 1;
            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }
        return new String(codes, 0, index);
    }

    /**
     * Gives exactly decryptName's result for the same input and key.
     */
    public static String decryptText(String encoded, short key) {
        return decryptName(encoded, key);
    }

    /**
     * Adds key + position + offset to each code point, the opposite direction from decryptName;
     * with key 2, offset 3 and index 1, a code of 100 becomes 106.
     */
    public static String decryptString(String encoded, short key, short offset) {
        int[] codes = new int[encoded.length()];
        CharCursor cursor = new CharCursor(encoded);
        int index = 0;
        while (cursor.hasNext()) {
            int next = cursor.nextChar();
            CharCodec codec = CharCodec.of(next);
            int code = codec.toCode(next);
            int sum = key;
            int carry = index;
            // Leaves key + index in sum.
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            int shifted = (sum & code) + (sum | code);
            // Both (a & b) + (a | b) steps are plain additions: first sum + code, then that result
            // + offset.
            codes[index] = codec.fromCode((shifted & offset) + (shifted | offset));
            // Same as index + 1.
            index = (index & 1) + (index | 1);
        }
        return new String(codes, 0, index);
    }

    /**
     * Builds the CertificateFactory through a decoded static factory method, then unframes the
     * section's encoded certificates and parses each framed entry into one list element, in buffer
     * order. A CertificateException from the factory method becomes a RuntimeException; a bad
     * outer frame or a bad entry becomes a SecurityException.
     */
    public static List loadCertificates(SigningSection section) throws Throwable {
        // Zero-based number of the entry being parsed; it appears in the error message when that
        // entry fails.
        int index = 0;
        List certs = new ArrayList<>();
        int typeMask = (0x30324046 | 0x62b9fcee) & (~808599622 | ~1656356078);
        // The decoded certificate type is the single argument later passed to the factory method.
        String certificateType = StringCodec.decode("", (short) (EpsilonSeed.get() ^ (typeMask | 0x528baf43) & (~typeMask | ~1384886083)),
                (short) (EpsilonSeed.get() ^ (~1652426701 & 0x627e05f2 | ~1652426226 & 0x627e07cd)));
        int classMask = (0x6e31a3d4 | 0x4f300b93) & (~1848746964 | ~1328548755);
        int classKey = (classMask | 0xdefe4df7) & (~classMask | ~-553759241);
        int classSeed = AlphaSeed.get();
        String factoryClassName = TextDecoder.decode("", (short) (~classKey & classSeed | ~classSeed & classKey));
        CertificateFactory factory;
        try {
            Class factoryClass = Class.forName(factoryClassName);
            Class[] parameterTypes = new Class[1];
            short typeKey = (short) (BetaSeed.get() ^ (0x58b2066f | 0xa74dce29) & (~1488062063 | ~-1488073175));
            int[] typeCodes = new int["".length()];
            CharCursor typeCursor = new CharCursor("");
            int typeIndex = 0;
            while (typeCursor.hasNext()) {
                int next = typeCursor.nextChar();
                CharCodec codec = CharCodec.of(next);
                int code = codec.toCode(next);
                int sum = typeKey;
                // sum and carry both start at typeKey, so the loop leaves 2 * typeKey; each code
                // then gains 2 * typeKey + typeIndex.
                int carry = typeKey;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                typeCodes[typeIndex] = codec.fromCode(sum + typeIndex + code);
                int step = 1;
                while (step != 0) {
                    int partial = typeIndex ^ step;
                    step = (typeIndex & step) << 1;
                    typeIndex = partial;
                }
            }
            String parameterClassName = new String(typeCodes, 0, typeIndex);
            parameterTypes[0] = Class.forName(parameterClassName);
            Object[] arguments = new Object[]{certificateType};
            int methodMask1 = ~1065624867 & 0x57c080d1 | ~1472233681 & 0x3f842523;
            int methodMask2 = ~784772440 & 0x1e32cbb6 | ~506645430 & 0x2ec6ad58;
            int methodMask3 = (methodMask2 | 0xcf0bb3c3) & (~methodMask2 | ~-821316669);
            short methodKey = (short) (BetaSeed.get() ^ (~-1749337347 & methodMask1 | ~methodMask1 & 0x97bb3afd));
            int methodSeed = BetaSeed.get();
            short methodOffset = (short) ((methodSeed | methodMask3) & (~methodSeed | ~methodMask3));
            int[] methodCodes = new int["".length()];
            CharCursor methodCursor = new CharCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int next = methodCursor.nextChar();
                CharCodec codec = CharCodec.of(next);
                // Each method name code drops by methodKey + methodIndex and then gains
                // methodOffset.
                methodCodes[methodIndex] = codec.fromCode(codec.toCode(next) - (methodKey + methodIndex) + methodOffset);
                methodIndex = (methodIndex & 1) + (methodIndex | 1);
            }
            String methodName = new String(methodCodes, 0, methodIndex);
            Method declaredMethod = factoryClass.getDeclaredMethod(methodName, parameterTypes);
            Object result;
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping here is what lets the CertificateException catch below see a failure
                // thrown inside the factory method.
                throw e.getCause();
            }
            factory = (CertificateFactory) result;
        } catch (CertificateException e) {
            // Builds the error text for a factory failure; the original exception is kept as the
            // cause.
            int mask1 = 0x57ebf821 ^ 0x6134286a;
            int keyMask = (mask1 | 0xc92039be) & (~mask1 | ~-920634946);
            int mask2 = 0x29c2254f ^ 0x563b4ef5;
            int factorMask = (mask2 | 0x8006ae19) & (~mask2 | ~-2147045863);
            int keySeed = GammaSeed.get();
            short key = (short) (~keyMask & keySeed | ~keySeed & keyMask);
            int factorSeed = GammaSeed.get();
            short factor = (short) ((factorSeed | factorMask) & (~factorSeed | ~factorMask));
            int[] messageCodes = new int["".length()];
            CharCursor messageCursor = new CharCursor("");
            int messageIndex = 0;
            while (messageCursor.hasNext()) {
                int next = messageCursor.nextChar();
                CharCodec codec = CharCodec.of(next);
                int code = codec.toCode(next);
                // Each position uses the keyTable entry at index modulo the table length, so the
                // keys repeat for text longer than the table; the code drops by tableKey XOR
                // (index * factor + key).
                short tableKey = TextDecoder.keyTable[messageIndex % TextDecoder.keyTable.length];
                int scaled = messageIndex * factor;
                int shift = (scaled & key) + (scaled | key);
                messageCodes[messageIndex] = codec.fromCode(code - ((tableKey | shift) & (~tableKey | ~shift)));
                int step = 1;
                while (step != 0) {
                    int partial = messageIndex ^ step;
                    step = (messageIndex & step) << 1;
                    messageIndex = partial;
                }
            }
            String message = new String(messageCodes, 0, messageIndex);
            throw new RuntimeException(message, e);
        }
        ByteBuffer buffer;
        try {
            // The whole certificate block is one framed value; failing to unframe it is reported
            // as a SecurityException with the IOException as cause.
            buffer = CryptoUtils.readFramedBuffer(section.encodedCertificates);
        } catch (IOException e) {
            int mask = (0x684c9094 | 0x97b302a7) & (~1749848212 | ~-1749876057);
            int seed = EtaSeed.get();
            String message = TextDecoder.decodeMessage("",
                    (short) (~mask & seed | ~seed & mask));
            throw new SecurityException(message, e);
        }
        // Each pass consumes one framed entry until no bytes remain.
        while (buffer.hasRemaining()) {
            int step;
            try {
                // The parsed result for one entry is added as a single element.
                certs.add(SignatureVerifier.readCertificates(CryptoUtils.readFramedBuffer(buffer), factory, section.options));
                step = 1;
            } catch (IOException | BufferUnderflowException | SecurityException e) {
                // A failure in any entry stops the whole load; the message is a decoded prefix,
                // the zero-based entry index and a decoded suffix.
                int prefixMask = (0x1b5ae6b7 | 0x1b5abf03) & (~458942135 | ~458931971);
                String prefix = TextDecoder.decodePrefix("", (short) (DeltaSeed.get() ^ prefixMask));
                int suffixMask1 = (0x1bfbcfdb | 0x3c4ffdb8) & (~469487579 | ~1011875256);
                int suffixMask2 = (suffixMask1 | 0xd84bc671) & (~suffixMask1 | ~-666122639);
                int suffixSeed = BetaSeed.get();
                String message = prefix + index + ByteTable.decode("", (short) (~suffixMask2 & suffixSeed | ~suffixSeed & suffixMask2));
                throw new SecurityException(message, e);
            }
            // index advances only after a successful add.
            while (step != 0) {
                int partial = index ^ step;
                step = (index & step) << 1;
                index = partial;
            }
        }
        // Empty when the framed block holds no entries.
        return certs;
    }

    /**
     * Detects a repeat by hashing the file name followed by its length in decimal, so "base.apk"
     * of 2048 bytes hashes "base.apk2048"; file contents never enter the key. reset() discards any
     * bytes left in the digest, and getBytes uses the platform default charset.
     */
    public static boolean isDuplicateFile(File file, MessageDigest messageDigest, Set set) {
        messageDigest.reset();
        messageDigest.update((file.getName() + file.length()).getBytes());
        return set.contains(new ByteArrayKey(messageDigest.digest()));
    }

    // Scans the file for the first of several byte patterns, using one fallback table per pattern;
    // returns the index of the matched pattern, or the marker value when none is found.
    public static int findPattern(RandomAccessFile file, ByteArrayKey[] patterns, int[][] fallbackTables, long limit) throws IOException {
        // matched[i] counts how many leading bytes of pattern i match the bytes just read.
        int[] matched = new int[patterns.length];
        long position = 0L;
        int notFound;
        while (true) {
            int seed = AlphaSeed.get();
            // notFound is recomputed on each pass from AlphaSeed; it is both the result when
            // nothing matches and the read value that ends the scan.
            notFound = ~1494221259 & seed | ~seed & 0x591001cb;
            // limit caps how many bytes are examined; a limit of 0 or less returns notFound
            // without reading.
            if (position >= limit) {
                return notFound;
            }
            int read = file.read();
            if (read == notFound) {
                break;
            }
            int patternIndex = 0;
            while (patternIndex < patterns.length) {
                // matched[i] is always below that pattern's length here, because reaching the
                // length returns at once.
                if (read == patterns[patternIndex].bytes[matched[patternIndex]]) {
                    matched[patternIndex]++;
                    // The first pattern to complete wins; if two complete on the same byte, the
                    // lower index is returned.
                    if (matched[patternIndex] == patterns[patternIndex].bytes.length) {
                        return patternIndex;
                    }
                } else if (matched[patternIndex] != 0) {
                    // After a partial match fails, the count falls back to the table entry for the
                    // last matched position, and patternIndex steps back so the same byte is tried
                    // again on the same pattern; for example, count 4 with entry 1 at position 3
                    // retries the byte against pattern byte 1. Each entry must be below the count
                    // it replaces, or this retry never ends.
                    matched[patternIndex] = fallbackTables[patternIndex][matched[patternIndex] - 1];
                    // (x & ~0) + (x | 0xffffffff) is x - 1; the step loop below then restores x.
                    patternIndex = (patternIndex & ~0) + (patternIndex | 0xffffffff);
                }
                int step = 1;
                while (step != 0) {
                    int partial = patternIndex ^ step;
                    step = (patternIndex & step) << 1;
                    patternIndex = partial;
                }
            }
            // position advances once per byte read.
            position += 1L;
        }
        return notFound;
    }

    public static void setInputField(EditText editText) {
        // Stores the field in one shared static slot; each call replaces the earlier reference.
        ReflectiveTextLauncher.textField = editText;
    }

    // Picks twenty bytes of the shared table as unsigned values.
    public static int[] loadKeyTable() {
        int[] keys = new int[20];
        byte[] table = DataUtils.loadKeyTable();
        // Each masking form in this method equals value & 0xff, so a table byte of -1 becomes 255
        // and 0x7f stays 127; every index is a constant or a seed value XORed with a constant.
        keys[0] = -1 - (-1 - table[0x5d9462f3 ^ 0x5d9462e1] | -1 - 255);
        int mask1 = ~1690171648 & 0x174a1f13 | ~390733587 & 0x64bdf900;
        byte value1 = table[(mask1 | 0x73f7e607) & (~mask1 | ~1945626119)];
        keys[1] = value1 + 255 - (value1 | 0xff);
        int seed1 = GammaSeed.get();
        int mask2 = (0x44303c59 | 0x5604f759) & (~1144011865 | ~1443166041);
        byte value2 = table[(seed1 | mask2) & (~seed1 | ~mask2)];
        keys[2] = value2 + 255 - (value2 | 0xff);
        int seed2 = DeltaSeed.get();
        int mask3 = (0x32ca6322 | 0xd3e06065) & (~852124450 | ~-740269979);
        keys[3] = -1 - (-1 - table[(seed2 | mask3) & (~seed2 | ~mask3)] | -1 - 255);
        keys[4] = table[EpsilonSeed.get() ^ (0x5651391 | 0x6a9c2939) & (~90510225 | ~1788619065)] & 0xff;
        int seed3 = DeltaSeed.get();
        int mask4 = ~-1347370835 & 0x4e9ac3ee | ~1318765550 & 0xafb0c0ad;
        byte value3 = table[(seed3 | mask4) & (~seed3 | ~mask4)];
        keys[5] = value3 + 255 - (value3 | 0xff);
        keys[6] = table[0x2e42a192 ^ 0x2e42a18c] & 0xff;
        int seed4 = DeltaSeed.get();
        int mask5 = ~-810563643 & 0x2e85c4ba | ~780518586 & 0xcfafc7c5;
        keys[7] = table[~mask5 & seed4 | ~seed4 & mask5] & 0xff;
        int seed5 = GammaSeed.get();
        keys[8] = table[(seed5 | 0x1234cb34) & (~seed5 | ~305449780)] & 0xff;
        int mask6 = (0x4db1df1f | 0x7b2b9d4f) & (~1303502623 | ~2066455887);
        keys[9] = -1 - (-1 - table[~916079220 & mask6 | ~mask6 & 0x369a4274] | -1 - 255);
        int seed6 = DeltaSeed.get();
        int mask7 = (0x462a8c15 | 0xa7008f6c) & (~1177193493 | ~-1493135508);
        keys[10] = -1 - (-1 - table[~mask7 & seed6 | ~seed6 & mask7] | -1 - 255);
        int mask8 = 0x6947de18 ^ 0x15ed2026;
        byte value4 = table[~2091580950 & mask8 | ~mask8 & 0x7caafe16];
        keys[11] = value4 + 255 - (value4 | 0xff);
        int seed7 = ZetaSeed.get();
        keys[12] = -1 - (-1 - table[(seed7 | 0xbab8e39e) & (~seed7 | ~-1162288226)] | -1 - 255);
        keys[13] = table[EpsilonSeed.get() ^ (0x53ce62ab | 0x3c375835) & (~1406034603 | ~1010260021)] & 0xff;
        int seed8 = ZetaSeed.get();
        keys[14] = -1 - (-1 - table[(seed8 | 0xbab8e39a) & (~seed8 | ~-1162288230)] | -1 - 255);
        keys[15] = table[0x79def999 ^ 0x60116106 ^ 0x19cf98af] & 0xff;
        int seed9 = BetaSeed.get();
        keys[16] = table[(seed9 | 0x4be6dd22) & (~seed9 | ~1273421090)] & 0xff;
        int seed10 = DeltaSeed.get();
        int mask9 = (0x55ab79ab | 0xb4817ac0) & (~1437301163 | ~-1266582848);
        byte value5 = table[(seed10 | mask9) & (~seed10 | ~mask9)];
        keys[17] = value5 + 255 - (value5 | 0xff);
        int seed11 = DeltaSeed.get();
        int mask10 = ~-833374897 & 0x2f79b626 | ~796505638 & 0xce53b54f;
        keys[18] = -1 - (-1 - table[~mask10 & seed11 | ~seed11 & mask10] | -1 - 255);
        int seed12 = BetaSeed.get();
        int mask11 = (0x17576f3c | 0x5cb1b214) & (~391606076 | ~1555149332);
        keys[19] = -1 - (-1 - table[(seed12 | mask11) & (~seed12 | ~mask11)] | -1 - 255);
        return keys;
    }
}
