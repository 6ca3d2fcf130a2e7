/*
 * Wraps a JSONObject and adds entries to it without replacing existing ones. The constructor
 * stores the object into a field found by reflection. Each put method reads a JSONObject back
 * through reflective field lookups before writing. Class and field names are built at run time by
 * inline loops or by decoder helpers keyed from random and hash sources. putValues stores an
 * array, or an empty JSONArray for null; putValue stores one value, or an empty JSONObject for
 * null.
 */
package app.startup;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataHolder {
    // Assigned and read only through reflection.
    private JSONObject json;
    final JsonStore owner;

    /**
     * Every failure in the reflective assignment is swallowed, so a lookup that finds nothing
     * leaves the field unset without an error.
     */
    public JsonDataHolder(JsonStore owner, JSONObject object) {
        this.owner = owner;
        short key = (short) (RandomSeedUtil.getNextInt() ^ (0xd41c91c ^ 0xd41cec2));
        int[] codes = new int["".length()];
        CharIterator iterator = new CharIterator("");
        int index = 0;
        while (iterator.hasNext()) {
            int ch = iterator.next();
            CharCodec codec = CharCodec.of(ch);
            int code = codec.toCode(ch);
            // shift plus key through the carry loop gives 2 * key, so each char becomes code + 3 *
            // key + index. With key 2, index 1 and code 100 the result is 107.
            int shift = key;
            int carry = key;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = sum;
            }
            codes[index] = codec.fromCode(shift + key + index + code);
            index++;
        }
        String className = new String(codes, 0, index);
        int seed = RandomSource.nextInt();
        int mask = ~1878609441 & seed | ~seed & 0x6ff94e21;
        int seed1 = HashSeed.nextInt();
        String fieldName = KeyTable.decode("", (short) (~mask & seed1 | ~seed1 & mask));
        try {
            Class<?> c = Class.forName(className);
            Field field;
            // The constant condition always selects getDeclaredField, which sees fields of any
            // access declared on that class but not inherited ones.
            if (0 != 0) {
                field = c.getField(fieldName);
            } else {
                field = c.getDeclaredField(fieldName);
            }
            field.setAccessible(true);
            // set on this only succeeds if the field belongs to this object's class or a
            // superclass. Otherwise it throws and the catch ignores it.
            field.set(this, object);
        } catch (Throwable e) {}
    }

    /**
     * Adds key to a JSONArray unless the key is present. The read and each write use separate
     * reflective lookups that must all reach the wrapped JSONObject.
     */
    public void putValues(Payload key, Object[] values) {
        int mask = (0x234a41d7 | 0x6a1919f8) & (~592069079 | ~1780029944);
        int mask1 = ~-1230181622 & mask | ~mask & 0xb6aceb0a;
        int seed = LongKeyStore.getKeyInt();
        short shift = (short) (~mask1 & seed | ~seed & mask1);
        int[] codes = new int["".length()];
        CharIterator iterator = new CharIterator("");
        int index = 0;
        while (iterator.hasNext()) {
            int ch = iterator.next();
            CharCodec codec = CharCodec.of(ch);
            int code = codec.toCode(ch);
            // offset is shift + shift, and the loop adds shift once more, so each char becomes
            // code - (3 * shift + index).
            int offset = shift + shift;
            int carry = shift;
            while (carry != 0) {
                int sum = offset ^ carry;
                carry = (offset & carry) << 1;
                offset = sum;
            }
            codes[index] = codec.fromCode(code - (offset + index));
            index++;
        }
        String className = new String(codes, 0, index);
        int mask2 = RandomSeed.getSeedInt() ^ 0x1234d02e;
        int seed1 = RandomSource.nextInt();
        String fieldName = TextDecoder.decode("", (short) ((seed1 | mask2) & (~seed1 | ~mask2)));
        Object json = null;
        try {
            Class<?> c = Class.forName(className);
            Field field;
            if (0 != 0) {
                field = c.getField(fieldName);
            } else {
                field = c.getDeclaredField(fieldName);
            }
            field.setAccessible(true);
            // A failed lookup leaves json null, so the has call below throws NullPointerException
            // instead of returning.
            json = field.get(this);
        } catch (Throwable e) {}
        // An existing key is left untouched, so repeated calls with the same key keep the first
        // value.
        if (((JSONObject) json).has(key.toString())) {
            return;
        }
        JSONException e;
        if (values == null) {
            int mask3 = ~-794076542 & 0x2f54bef6 | ~794083062 & 0xd0ab5a82;
            int mask4 = 0x14623185 ^ 0x19f11ecf;
            int mask5 = (mask4 | 0xf26cfcc2) & (~mask4 | ~-227738430);
            int seed2 = RandomSeed.getSeedInt();
            short base = (short) (~mask3 & seed2 | ~seed2 & mask3);
            int seed3 = RandomSeed.getSeedInt();
            short step = (short) ((seed3 | mask5) & (~seed3 | ~mask5));
            int[] codes1 = new int["".length()];
            CharIterator iterator1 = new CharIterator("");
            int index1 = 0;
            while (iterator1.hasNext()) {
                int ch = iterator1.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toCode(ch);
                // Cycles through KeyTable.keys by position, so chars past the table length reuse
                // its entries from the start.
                short tableKey = KeyTable.keys[index1 % KeyTable.keys.length];
                int doubled = base + base;
                int scaled = index1 * step;
                // sum is 2 * base + index1 * step, by the identity (a & b) + (a | b) = a + b.
                // offset is sum XOR the table key, and the same identity adds offset to the char
                // code.
                int sum = (doubled & scaled) + (doubled | scaled);
                int offset = (tableKey | sum) & (~tableKey | ~sum);
                codes1[index1] = codec.fromCode((offset & code) + (offset | code));
                int carry = 1;
                while (carry != 0) {
                    int next = index1 ^ carry;
                    carry = (index1 & carry) << 1;
                    index1 = next;
                }
            }
            String className1 = new String(codes1, 0, index1);
            int mask6 = ~-2084129888 & 0x7c396afe | ~2084137726 & 0x83c6b3a0;
            int hash = ClassHashes.classNameHash();
            String fieldName1 = NameDecoder.decode("", (short) (~mask6 & hash | ~hash & mask6));
            Object target = null;
            try {
                Class<?> c = Class.forName(className1);
                Field field;
                if (0 != 0) {
                    field = c.getField(fieldName1);
                } else {
                    field = c.getDeclaredField(fieldName1);
                }
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable e1) {}
            // A null values array still creates the key, holding an empty JSONArray.
            try {
                ((JSONObject) target).put(key.toString(), new JSONArray());
            } catch (JSONException e1) {
                e = e1;
            }
        } else {
            JSONArray array;
            try {
                if (false) {
                    throw (JSONException) null;
                }
                array = new JSONArray();
                // Values are appended in the order given, so array positions match the input.
                for (Object value : values) {
                    array.put(value);
                }
            } catch (JSONException e1) {
                e = e1;
                return;
            }
            int mask3 = 0x328def61 ^ 0xf3b0e1a;
            int mask4 = ~-1035378045 & mask3 | ~mask3 & 0xc2496283;
            int mask5 = (0x10d1a945 | 0xef2e4865) & (~282175813 | ~-282179483);
            int hash = ClassHashes.classNameHash();
            int hash1 = ClassHashes.classNameHash();
            String className1 = ClassNameDecoder.decode("", (short) (~mask4 & hash | ~hash & mask4),
                    (short) ((hash1 | mask5) & (~hash1 | ~mask5)));
            int mask6 = ~185700897 & 0xcb6f7d2 | ~213317586 & 0xb119221;
            int mask7 = ~-128403604 & mask6 | ~mask6 & 0xf858b76c;
            int mask8 = 0x119916c2 ^ 0xee66a571;
            int salt = SaltSource.nextInt();
            short base = (short) ((salt | mask7) & (~salt | ~mask7));
            int salt1 = SaltSource.nextInt();
            short step = (short) ((salt1 | mask8) & (~salt1 | ~mask8));
            int[] codes1 = new int["".length()];
            CharIterator iterator1 = new CharIterator("");
            int index1 = 0;
            while (iterator1.hasNext()) {
                int ch = iterator1.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toCode(ch);
                // * binds tighter than ^, so offset is (index1 * step) XOR base. The sum identity
                // on the next line adds it to the char code.
                int offset = index1 * step ^ base;
                codes1[index1] = codec.fromCode((offset & code) + (offset | code));
                int carry = 1;
                while (carry != 0) {
                    int next = index1 ^ carry;
                    carry = (index1 & carry) << 1;
                    index1 = next;
                }
            }
            String fieldName1 = new String(codes1, 0, index1);
            Object target = null;
            try {
                Class<?> c = Class.forName(className1);
                Field field;
                if (0 != 0) {
                    field = c.getField(fieldName1);
                } else {
                    field = c.getDeclaredField(fieldName1);
                }
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable e1) {}
            // A failed target lookup leaves target null, so this put throws NullPointerException
            // rather than a caught JSONException.
            try {
                ((JSONObject) target).put(key.toString(), array);
            } catch (JSONException e1) {
                e = e1;
            }
        }
    }

    /**
     * Same shape as putValues for a single value: an existing key is kept, null becomes an empty
     * JSONObject, and anything else is stored as given.
     */
    public void putValue(Payload key, Object value) {
        int seed = RandomSeed.getSeedInt();
        int mask = 0x104f28e3 ^ 0x27bab6b;
        // ~mask & seed | ~seed & mask equals seed XOR mask. The same identity derives mask3 and
        // the keys passed to the decoders.
        int mask1 = ~mask & seed | ~seed & mask;
        int seed1 = MersenneRandom.nextInt();
        int mask2 = 0x54b796e5 ^ 0x39ca5504;
        int mask3 = (seed1 | mask2) & (~seed1 | ~mask2);
        int seed2 = RandomSeedUtil.getNextInt();
        int seed3 = RandomSeedUtil.getNextInt();
        String className = IntegrityUtils.decryptString("", (short) ((seed2 | mask1) & (~seed2 | ~mask1)),
                (short) (~mask3 & seed3 | ~seed3 & mask3));
        int mask4 = HashSeed.nextInt() ^ 0x1ed5f147;
        short base = (short) (MersenneRandom.nextInt() ^ (~-502508954 & 0x1df3ebe0 | ~502524896 & 0xe20c5266));
        int seed4 = MersenneRandom.nextInt();
        short shift = (short) (~mask4 & seed4 | ~seed4 & mask4);
        int[] codes = new int["".length()];
        CharIterator iterator = new CharIterator("");
        int index = 0;
        while (iterator.hasNext()) {
            int ch = iterator.next();
            CharCodec codec = CharCodec.of(ch);
            // (base & index) + (base | index) is base + index, so each char becomes code - base -
            // index - shift. With base 4, shift 1, index 2 and code 110 the result is 103.
            codes[index] = codec.fromCode(codec.toCode(ch) - ((base & index) + (base | index)) - shift);
            int carry = 1;
            while (carry != 0) {
                int next = index ^ carry;
                carry = (index & carry) << 1;
                index = next;
            }
        }
        String fieldName = new String(codes, 0, index);
        Object json = null;
        try {
            Class<?> c = Class.forName(className);
            Field field;
            if (0 != 0) {
                field = c.getField(fieldName);
            } else {
                field = c.getDeclaredField(fieldName);
            }
            field.setAccessible(true);
            json = field.get(this);
        } catch (Throwable e) {}
        if (((JSONObject) json).has(key.toString())) {
            return;
        }
        JSONException e;
        if (value == null) {
            int mask5 = ~-1041112247 & 0x3e0e0114 | ~1041105172 & 0xc1f1e349;
            int salt = SaltSource.nextInt();
            String className1 = ApkSignatureUtils.decryptName("", (short) ((salt | mask5) & (~salt | ~mask5)));
            int mask6 = ~1940860361 & 0x505459ce | ~1347705294 & 0x73af2dc9;
            int mask7 = 0x65812b6b ^ 0x9a7eb102;
            short base1 = (short) (SaltSource.nextInt() ^ (mask6 | 0xdc04ed43) & (~mask6 | ~-603656893));
            int salt1 = SaltSource.nextInt();
            short step = (short) ((salt1 | mask7) & (~salt1 | ~mask7));
            int[] codes1 = new int["".length()];
            CharIterator iterator1 = new CharIterator("");
            int index1 = 0;
            while (iterator1.hasNext()) {
                int ch = iterator1.next();
                CharCodec codec = CharCodec.of(ch);
                int code = codec.toCode(ch);
                int scaled = index1 * step;
                // (scaled | base1) & (~scaled | ~base1) is scaled XOR base1, which is subtracted
                // from each char code.
                codes1[index1] = codec.fromCode(code - ((scaled | base1) & (~scaled | ~base1)));
                int carry = 1;
                while (carry != 0) {
                    int next = index1 ^ carry;
                    carry = (index1 & carry) << 1;
                    index1 = next;
                }
            }
            String fieldName1 = new String(codes1, 0, index1);
            Object target = null;
            try {
                Class<?> c = Class.forName(className1);
                Field field;
                if (0 != 0) {
                    field = c.getField(fieldName1);
                } else {
                    field = c.getDeclaredField(fieldName1);
                }
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable e1) {}
            // A null value still creates the key, holding an empty JSONObject.
            try {
                ((JSONObject) target).put(key.toString(), new JSONObject());
            } catch (JSONException e1) {
                e = e1;
            }
        } else {
            int mask5 = 0x2141e4eb ^ 0x77d66be0;
            int mask6 = (mask5 | 0xa9683556) & (~mask5 | ~-1452788394);
            int seed5 = LongKeyStore.getKeyInt();
            // Here both names come from decoder helpers instead of an inline loop.
            String className1 = StringDecoder.decodeString("", (short) ((seed5 | mask6) & (~seed5 | ~mask6)));
            int mask7 = (0x7a50a300 | 0x3f4713c) & (~2052104960 | ~66351420);
            int mask8 = (0x1fefcb30 | 0x1fefec8d) & (~535808816 | ~535817357);
            short base1 = (short) (RandomSeedUtil.getNextInt() ^ (mask7 | 0x79a4b293) & (~mask7 | ~2040836755));
            int seed6 = RandomSeedUtil.getNextInt();
            String fieldName1 = ApkSignatureUtils.decodeName("", base1, (short) (~mask8 & seed6 | ~seed6 & mask8));
            Object target = null;
            try {
                Class<?> c = Class.forName(className1);
                Field field;
                if (0 != 0) {
                    field = c.getField(fieldName1);
                } else {
                    field = c.getDeclaredField(fieldName1);
                }
                field.setAccessible(true);
                target = field.get(this);
            } catch (Throwable e1) {}
            // Android's JSONObject.put rejects NaN and infinite doubles with JSONException. That
            // exception is caught here, and the key stays unset.
            try {
                ((JSONObject) target).put(key.toString(), value);
            } catch (JSONException e1) {
                e = e1;
            }
        }
    }
}
