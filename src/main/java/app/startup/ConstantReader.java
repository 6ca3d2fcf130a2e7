/*
 * Loads a class by a decoded name and builds a field name in a decoding loop. It then reads that
 * public static field as a String and returns at most a computed number of its leading characters.
 * Any failure along the way yields null.
 */
package app.startup;

public class ConstantReader {
    // Reads a public static String constant by reflection and truncates it.
    public static String readConstantString() {
        int firstMask = ~227817705 & 0x1d9774d9 | ~496465113 & 0xd9438e9;
        int secondMask = ~844998193 & 0x763edcc5 | ~1983831237 & 0x325da631;
        // Both decoder keys mix SecureRandomSource.nextInt2 with fixed masks, so the class name
        // depends on that source's current output.
        String name = CryptoUtils.decodeOffsetString("", (short) (SecureRandomSource.nextInt2() ^ (firstMask | 0x10036c25) & (~firstMask | ~268659749)), (short) (SecureRandomSource.nextInt2() ^ (secondMask | 0x44634180) & (~secondMask | ~1147355520)));
        Class holderClass;
        Exception error;
        try {
            holderClass = Class.forName(name);
        } catch (Exception e) {
            error = e;
            // A class that cannot be loaded ends the lookup with null before any field work
            // starts.
            return null;
        }
        int maskBase = 0x154dc1c8 ^ 0x6975fa12;
        int mask = ~2084073915 & maskBase | ~maskBase & 0x7c3871bb;
        int seed = SecureRandomSource.nextInt2();
        short key = (short) ((seed | mask) & (~seed | ~mask));
        int[] chars = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            // sum starts at twice the key and the carry loop adds index, so each character is
            // offset - (2 * key + index). With key 5 and index 3 the loop subtracts 13.
            int sum = key + key;
            int carry = index;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            chars[index] = codec.encode(offset - sum);
            // Same as index + 1.
            index = (index & 1) + (index | 1);
        }
        String fieldName = new String(chars, 0, index);
        try {
            // getField finds public fields only, and get(null) reads the field as static.
            String value = (String) holderClass.getField(fieldName).get(null);
            int length = value.length();
            int limitBase = (0x24e195a1 | 0x78e25ec6) & (~618763681 | ~2028101318);
            // Truncates to the smaller of the value's length and the computed limit, so shorter
            // values come back whole.
            return value.substring(0, Math.min(length, ~1543752519 & limitBase | ~limitBase & 0x5c03cb47));
        } catch (Exception e) {
            error = e;
        }
        return null;
    }
}
