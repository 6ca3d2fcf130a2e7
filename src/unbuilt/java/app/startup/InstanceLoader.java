/*
 * Builds a class name and a field name with two decoding loops keyed from RandomSource, KeySource
 * and ClassHashes. It then reads that static field reflectively and casts the value to
 * InstanceHolder. Failures during lookup or access give null, and only the final cast sits outside
 * the try.
 */
package app.startup;

import java.lang.reflect.Field;

public class InstanceLoader {
    // Decodes a class name and a field name, then reads that static field reflectively.
    public static InstanceHolder loadStaticInstance() {
        int classMask = (0x6214219d | 0x6542de) & (~1645486493 | ~6636254) ^ 0x9d8ef4d5;
        int classSeed = RandomSource.nextInt();
        short key = (short) (~classMask & classSeed | ~classSeed & classMask);
        int[] chars = new int["".length()];
        CharCursor cursor = new CharCursor("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            short stepKey = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
            // sum and carry both start at key, so the loop yields 2 * key.
            int sum = key;
            int carry = key;
            while (carry != 0) {
                int next = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = next;
            }
            // + binds tighter than ^, so this is (stepKey ^ (2 * key + index)) + offset. With
            // stepKey 0, key 4 and index 1 it adds 9.
            chars[index] = codec.encode((stepKey ^ sum + index) + offset);
            // Same as index + 1.
            index = (index & 1) + (index | 1);
        }
        String className = new String(chars, 0, index);
        int fieldSeed = KeySource.nextKey();
        int fieldMaskBase = (0x22928c0d | 0xb2944386) & (~580029453 | ~-1298906234);
        int fieldMask = (fieldSeed | fieldMaskBase) & (~fieldSeed | ~fieldMaskBase);
        short fieldShift = (short) (ClassHashes.classNameHash() ^ (0x4c10bf1a ^ 0xb3ef1e9d));
        int fieldHash = ClassHashes.classNameHash();
        short fieldKey = (short) (~fieldMask & fieldHash | ~fieldHash & fieldMask);
        int[] fieldChars = new int["".length()];
        CharCursor fieldCursor = new CharCursor("");
        int fieldIndex = 0;
        while (fieldCursor.hasNext()) {
            int codePoint = fieldCursor.nextChar();
            CharCodec codec = CharCodec.of(codePoint);
            int offset = codec.keyFor(codePoint);
            // sum starts at fieldShift + fieldIndex, and the loop adds offset, running offset down
            // to zero.
            int sum = (fieldShift & fieldIndex) + (fieldShift | fieldIndex);
            while (offset != 0) {
                int next = sum ^ offset;
                offset = (sum & offset) << 1;
                sum = next;
            }
            // Adding fieldKey makes each character offset + fieldShift + fieldIndex + fieldKey.
            // For example, offset 60, shift 2, index 1 and key 3 give 66.
            fieldChars[fieldIndex] = codec.encode((sum & fieldKey) + (sum | fieldKey));
            fieldIndex = (fieldIndex & 1) + (fieldIndex | 1);
        }
        String fieldName = new String(fieldChars, 0, fieldIndex);
        Object value = null;
        try {
            Class<?> holderClass = Class.forName(className);
            Field field;
            if (0 != 0) {
                field = holderClass.getField(fieldName);
            } else {
                // getDeclaredField finds a field of any access declared on the class itself, not
                // inherited ones.
                field = holderClass.getDeclaredField(fieldName);
            }
            // setAccessible allows reading a private field, and get(null) requires the field to be
            // static.
            field.setAccessible(true);
            value = field.get(null);
        } catch (Throwable ignored) {
        }
        // This cast is outside the try. A non-null value of another type throws ClassCastException
        // to the caller, while null passes through.
        return (InstanceHolder) value;
    }
}
