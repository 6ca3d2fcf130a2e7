/*
 * Holds a shared static short table and several string decoders. Each decoder walks the input with
 * CharCursor, asks the CharCodec for that character for its shift value, offsets that value by an
 * amount built from the key and the character's position, and re-encodes it through the same
 * codec. The methods differ only in how that offset is formed.
 */
package app.startup;

public class StringDecoder2 {
    public static short[] lookupTable;
    public static short[] keyTable;
    public static short[] shiftTable;

    static {
        // The table's size comes from a runtime seed value, so its length is only known when the
        // class loads.
        short[] table = new short[RandomSeed.getSeedInt() ^ 0x1234cb38];
        // fails early when the table has no slot 45
        short probe = table[45];
        table[0] = 0;
        table[1] = 25237;
        table[2] = 25127;
        table[3] = 25031;
        table[4] = 24443;
        table[5] = 24359;
        table[6] = 24203;
        table[7] = 23671;
        table[8] = 23593;
        table[9] = 22993;
        table[10] = 22871;
        table[11] = 22769;
        table[12] = 22691;
        table[13] = 22573;
        table[14] = 21683;
        table[15] = 21589;
        table[16] = 21517;
        table[17] = 21407;
        table[18] = 21319;
        table[19] = 20183;
        table[20] = 20113;
        table[21] = 19267;
        table[22] = 19181;
        table[23] = 18541;
        table[24] = 18451;
        table[25] = 18367;
        table[26] = 18269;
        table[27] = 17419;
        table[28] = 17341;
        table[29] = 17231;
        table[30] = 17123;
        table[31] = 17029;
        table[32] = 16937;
        table[33] = 16843;
        table[34] = 15803;
        table[35] = 15733;
        table[36] = 15643;
        table[37] = 15551;
        table[38] = 14249;
        table[39] = 14143;
        table[40] = 14011;
        table[41] = 13907;
        table[42] = 13829;
        table[43] = 13723;
        table[44] = 13669;
        table[45] = 13553;
        // All three fields reference the same array, so a write through any one of them is seen
        // through the other two.
        lookupTable = table;
        keyTable = table;
        shiftTable = table;
    }

    /**
     * Each output value is key + i + shift; the short key is widened to int, so the sum cannot
     * wrap at 16 bits.
     */
    public static String decodeOffset2(String input, short key) {
        int[] codes = new int[input.length()];
        int i = 0;

        for (CharCursor it = new CharCursor(input); it.hasNext(); ++i) {
            int ch = it.nextChar();
            CharCodec codec = CharCodec.forCodePoint(ch);
            int shift = codec.shiftOf(ch);
            codes[i] = codec.encode(key + i + shift);
        }

        // Only the first i entries, one per character the cursor yielded, form the result.
        return new String(codes, 0, i);
    }

    /**
     * Subtracts 3 * key + i from each shift value; with key 1, the character at position 2 drops
     * by 5.
     */
    public static String decodeAscending(String input, short key) {
        int[] bateau = new int[input.length()];
        int i = 0;

        for (CharCursor cf = new CharCursor(input); cf.hasNext(); ++i) {
            int t = cf.nextChar();
            CharCodec cc = CharCodec.forCodePoint(t);
            int shippy = cc.shiftOf(t);

            shippy = shippy - ((key + key) + key + i);
            t = cc.encode(shippy);
            bateau[i] = t;
        }

        return new String(bateau, 0, i);
    }

    /**
     * Subtracts 2 * key + i from each shift value; with key 1, the character at position 2 drops
     * by 4.
     */
    public static String decodeShifted(String worseWish, short key) {
        int[] cherry = new int[worseWish.length()];
        int i = 0;

        for (CharCursor cf = new CharCursor(worseWish); cf.hasNext(); ++i) {
            int t = cf.nextChar();
            CharCodec da = CharCodec.forCodePoint(t);
            int doo = da.shiftOf(t);

            doo = doo - ((key + key) + i);
            t = da.encode(doo);
            cherry[i] = t;
        }

        return new String(cherry, 0, i);
    }

    /**
     * Adds 2 * key + i to each shift value, which is the opposite direction to decodeShifted with
     * the same key.
     */
    public static String decodeIncrementing(String gerund, short key) {
        int[] cake = new int[gerund.length()];
        int i = 0;

        for (CharCursor cf = new CharCursor(gerund); cf.hasNext(); ++i) {
            int t = cf.nextChar();
            CharCodec da = CharCodec.forCodePoint(t);
            int doo = da.shiftOf(t);

            doo = (key + key) + i + doo;
            t = da.encode(doo);
            cake[i] = t;
        }

        return new String(cake, 0, i);
    }

    /**
     * Subtracts key + i from each shift value; with key 3, the character at position 0 drops by 3
     * and the one at position 1 drops by 4.
     */
    public static String decodeSimple(String rosier, short key) {
        int[] popari = new int[rosier.length()];
        int i = 0;

        for (CharCursor cf = new CharCursor(rosier); cf.hasNext(); ++i) {
            int t = cf.nextChar();
            CharCodec da = CharCodec.forCodePoint(t);
            int byz = da.shiftOf(t);

            byz = byz - (key + i);
            t = da.encode(byz);
            popari[i] = t;
        }

        return new String(popari, 0, i);
    }

    /**
     * This method and the three that follow delegate to decodeSimple, so they all return the same
     * output for the same arguments.
     */
    public static String decode(String input, short key) {
        return decodeSimple(input, key);
    }

    public static String decodeOffset(String input, short key) {
        return decodeSimple(input, key);
    }

    public static String decodeKeyed(String input, short key) {
        return decodeSimple(input, key);
    }

    public static String decodeIndexed(String input, short key) {
        return decodeSimple(input, key);
    }
}
