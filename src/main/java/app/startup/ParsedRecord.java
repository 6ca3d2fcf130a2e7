/*
 * Parses one delimited text line into a fixed set of immutable fields. The string is split on a
 * decoded separator and empty pieces are dropped. The first piece is split again into two numbers,
 * and the second piece supplies the flag characters. Other pieces, picked by computed indices,
 * fill the third and fourth numbers, the label and a trailing payload. Every field is final and
 * set only in the constructor.
 */
package app.startup;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ParsedRecord {
    public final String label;
    public final long firstValue;
    public final long secondValue;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final long thirdValue;
    public final long fourthValue;
    public final String payload;

    public ParsedRecord(String str) {
        int seed = RandomSeed.getSeedInt();
        String decoded = DataUtils.decodeText("",
                (short) (ClassHashes.classNameHash() ^ (seed | 0xedcb7935) & (~seed | ~-305432267)));

        // The decoded separator is a regular expression for String.split, not a literal, so any
        // regex metacharacters in it take effect.
        String[] parts = str.split(decoded);
        List<String> list = new ArrayList<>(Arrays.asList(parts));
        String empty = "";
        // Empty pieces, such as those from leading or doubled separators, are removed, so all
        // indices below count only non-empty pieces; a blank input leaves the list empty and
        // list.get(0) throws IndexOutOfBoundsException.
        list.removeAll(Collections.singleton(""));
        boolean defaultFlag = false;

        String prefix = list.get(0);
        int seed1 = RandomSource2.nextInt();
        int separatorMask = (seed1 | 0x1ed5bdf6) & (~seed1 | ~517324278);
        int hash = ClassHashes.classNameHash();
        String[] numberParts = prefix.split(StringDecoder2.decodeAscending("+",
                (short) (~separatorMask & hash | ~hash & separatorMask)));

        // BigInteger parses the piece in a computed radix and longValue keeps only the low 64
        // bits, so oversized values wrap instead of failing; a digit invalid for the radix, or a
        // missing second part, throws.
        this.firstValue = new BigInteger(numberParts[0],
                (0x12e58f32 | 0x12e58f22) & (~317034290 | ~317034274)).longValue();

        int seed2 = RandomSeed.getSeedInt();
        this.secondValue = new BigInteger(numberParts[1],
                (seed2 | 0x1234cb06) & (~seed2 | ~305449734)).longValue();

        String flags = list.get(1);
        // Each flag compares one character of the flags piece with a computed character; a flags
        // piece shorter than the index throws StringIndexOutOfBoundsException.
        this.flagA = flags.charAt(0) == (RandomSeed.getSeedInt() ^ (0x63e91459 ^ 0x71dddf3d));

        this.flagB = flags.charAt(1) == (RandomSeed.getSeedInt()
                ^ (0x44df4578 | 0x56eb8e19) & (~1155483000 | ~1458277913));

        int keySeed = KeySource.getKeyInt();
        int x = ~1878604464 & keySeed | ~keySeed & 0x6ff93ab0;
        char flagCharC = flags.charAt(x);
        int expectedMask = ~1230814324 & 0x6d71b38 | ~114760504 & 0x495cbc74;
        this.flagC = flagCharC == ((expectedMask | 0x4f8ba734) & (~expectedMask | ~1334552372));

        int indexMask = (0x4db63344 | 0x7956e557) & (~1303786308 | ~2035737943);
        int y = ~887150096 & indexMask | ~indexMask & 0x34e0d610;
        char flagCharD = flags.charAt(y);
        int seed5 = RandomSeed.getSeedInt();
        // flagD is inverted: it is true when the character differs from the computed one.
        this.flagD = flagCharD != ((seed5 | 0x1234cb66) & (~seed5 | ~305449830)) ? true : defaultFlag;

        // x and y act both as character positions in the flags piece and as list indices for
        // thirdValue and label.
        this.thirdValue = new BigInteger(list.get(x), 0x1807c0b1 ^ 0x1807c0a1).longValue();
        this.label = list.get(y);
        int seed6 = RandomSource2.nextInt();
        // Unlike the other numbers, fourthValue uses Long.parseLong, so it must be decimal and an
        // out-of-range value throws rather than wrapping.
        this.fourthValue = Long.parseLong(list.get(~-517340325 & seed6 | ~seed6 & 0xe12a035b));

        int size = list.size();
        int seed7 = SecureRandomSource.nextInt2();
        int payloadMask = (0x36fa43e4 | 0x6c5d373f) & (~922371044 | ~1818048319);
        int payloadIndex = ~payloadMask & seed7 | ~seed7 & payloadMask;
        // The payload starts from the piece at payloadIndex, or from an empty string when the list
        // is too short to have one.
        String initialPayload = size > payloadIndex ? list.get(payloadIndex) : empty;
        StringBuilder sb = new StringBuilder(initialPayload);
        int seed8 = RandomSeed.getSeedInt();
        int limitMask = 0x5c9964c1 ^ 0x4eadafd1;
        if (list.size() > ((seed8 | limitMask) & (~seed8 | ~limitMask))) {
            int seed9 = RandomSource2.nextInt();
            int startMask = 0x10c2e2a2 ^ 0xf1e8e1fb;
            // (j & 1) + (j | 1) equals j + 1, so each remaining piece is appended after the
            // separator, rebuilding the text that the split broke apart, minus the dropped empty
            // pieces.
            for (int j = ~startMask & seed9 | ~seed9 & startMask; j < list.size(); j = (j & 1) + (j | 1)) {
                sb.append(decoded).append(list.get(j));
            }
        }
        this.payload = sb.toString();
    }
}
