/*
 * Calls static methods by reflection, each taking one argument and returning a boolean or a
 * String. Each method builds a class name, a parameter type and a method name at run time. It does
 * this either with inline character loops or with decoder helpers keyed by values from random and
 * hash sources. It then loads the class, looks up the declared method, makes it accessible and
 * invokes it with a null receiver. An exception thrown inside the target is unwrapped, so the
 * caller sees the target's own exception rather than InvocationTargetException.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectInvoker {
    private ReflectInvoker() {
    }

    /**
     * Builds three names in turn: the target class, the type of its single parameter, and the
     * method name. The value is the only argument, and the result is cast to Boolean before
     * unboxing, so a null return throws NullPointerException.
     */
    public static boolean invokeBoolWithString(String value) throws Throwable {
        int mask = 0x260fa214 ^ 0xd9f00bc4;
        short key = (short) (MersenneRandom.nextInt() ^ (0x265cdcd1 | 0xd9a36d33) & (~643620049 | ~-643601101));
        int seed = MersenneRandom.nextInt();
        // (a | b) & (~a | ~b) equals a ^ b, so offset is seed XOR mask. The same identity appears
        // throughout to form keys.
        short offset = (short) ((seed | mask) & (~seed | ~mask));
        int[] codes = new int["".length()];
        CharIterator iterator = new CharIterator("");
        int index = 0;
        while (iterator.hasNext()) {
            int ch = iterator.next();
            CharCodec codec = CharCodec.of(ch);
            // (key & index) + (key | index) equals key + index, so each char code gets key plus
            // its position added before offset.
            int code = (key & index) + (key | index) + codec.toCode(ch);
            int carry = offset;
            // Adds carry into code without +. The XOR gives the sum without carries, and the AND
            // shifted left gives the carries, repeated until none remain. For code 5 and carry 3
            // the pairs are 6/2, then 4/4, then 0/8, then 8/0, giving 8.
            while (carry != 0) {
                int sum = code ^ carry;
                carry = (code & carry) << 1;
                code = sum;
            }
            codes[index] = codec.fromCode(code);
            // The same sum identity with 1: index 2 gives 0 + 3 = 3. The final index is the
            // decoded length passed to new String.
            index = (index & 1) + (index | 1);
        }
        Class<?> targetClass = Class.forName(new String(codes, 0, index));
        Class[] parameterTypes = new Class[1];
        short key1 = (short) (ClassHashes.classNameHash() ^ (~-787478083 & 0x2eefbaef | ~787462895 & 0xd11009bd));
        int[] codes1 = new int["".length()];
        CharIterator iterator1 = new CharIterator("");
        int index1 = 0;
        while (iterator1.hasNext()) {
            int ch = iterator1.next();
            CharCodec codec = CharCodec.of(ch);
            int code = codec.toCode(ch);
            // key1 & key1 and key1 | key1 are both key1, so shift starts as 3 * key1. The loop
            // below then adds index1, and the result is subtracted from the char code.
            int shift = (key1 & key1) + (key1 | key1) + key1;
            int carry = index1;
            while (carry != 0) {
                int sum = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = sum;
            }
            codes1[index1] = codec.fromCode(code - shift);
            int step = 1;
            while (step != 0) {
                int sum = index1 ^ step;
                step = (index1 & step) << 1;
                index1 = sum;
            }
        }
        // Class.forName resolves the parameter type, so the decoded text must name a loadable
        // class. A primitive name such as int would throw ClassNotFoundException.
        parameterTypes[0] = Class.forName(new String(codes1, 0, index1));
        Object[] args = {value};
        int seed1 = MersenneRandom.nextInt();
        int mask1 = ~-1565474452 & 0x3032aec8 | ~808627912 & 0xa2b0c16c;
        int mask2 = (seed1 | mask1) & (~seed1 | ~mask1);
        int salt = SaltSource.nextInt();
        short key2 = (short) ((salt | mask2) & (~salt | ~mask2));
        int[] codes2 = new int["".length()];
        CharIterator iterator2 = new CharIterator("");
        int index2 = 0;
        while (iterator2.hasNext()) {
            int ch = iterator2.next();
            CharCodec codec = CharCodec.of(ch);
            int code = codec.toCode(ch);
            // shift starts as key2 XOR index2, and the loop adds the char code into it, so each
            // decoded char is code + (key2 ^ index2).
            int shift = (key2 | index2) & (~key2 | ~index2);
            while (code != 0) {
                int sum = shift ^ code;
                code = (shift & code) << 1;
                shift = sum;
            }
            codes2[index2] = codec.fromCode(shift);
            index2 = (index2 & 1) + (index2 | 1);
        }
        // getDeclaredMethod finds methods of any access declared on the class itself, but not
        // inherited ones. setAccessible below lets a private method be invoked.
        Method declaredMethod = targetClass.getDeclaredMethod(new String(codes2, 0, index2), parameterTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            // The null receiver requires the target method to be static.
            result = declaredMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the target in place of its reflective wrapper.
            throw e.getCause();
        }
        return (Boolean) result;
    }

    public static boolean invokeBoolWithLong(long value) throws Throwable {
        int mask = ~-2037273767 & 0x796e475a | ~2037270362 & 0x8691ab59;
        int mask1 = HashSeed.nextInt() ^ 0x1ed5a7a9;
        int key = LongKeyStore.getKeyInt();
        int key1 = LongKeyStore.getKeyInt();
        // Unlike invokeBoolWithString, this method builds its names with helpers. The class name
        // takes two XOR-derived shorts and the method name takes one.
        Class<?> targetClass = Class.forName(SignatureVerifier.decryptString("", (short) ((key | mask) & (~key | ~mask)),
                (short) ((key1 | mask1) & (~key1 | ~mask1))));
        // long.class matches a primitive long parameter, and invoke unboxes the boxed value in
        // args to fit it.
        Class[] parameterTypes = {long.class};
        Object[] args = {value};
        int seed = HashSeed.nextInt();
        int mask2 = (seed | 0x1ed59099) & (~seed | ~517312665);
        int hash = ClassHashes.classNameHash();
        Method declaredMethod = targetClass.getDeclaredMethod(
                StringDecoder.decodeString("", (short) ((hash | mask2) & (~hash | ~mask2))), parameterTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (Boolean) result;
    }

    /**
     * Follows the same flow for a primitive int parameter. The result is cast to String, so a null
     * return comes back as null.
     */
    public static String invokeStringWithInt(int value) throws Throwable {
        int seed = HashSeed.nextInt();
        int mask = (seed | 0x1ed5b751) & (~seed | ~517322577);
        int seed1 = HashSeed.nextInt();
        int hash = ClassHashes.classNameHash();
        Class<?> targetClass = Class.forName(MiscUtils.decodeString("", (short) ((hash | mask) & (~hash | ~mask)),
                (short) (ClassHashes.classNameHash() ^ (~517333545 & seed1 | ~seed1 & 0x1ed5e229))));
        Class[] parameterTypes = {int.class};
        Object[] args = {value};
        int mask1 = 0x44183e8f ^ 0x441816cc;
        int key = RandomSource.nextInt();
        Method declaredMethod = targetClass.getDeclaredMethod(
                ApkSignatureUtils.decryptName("", (short) ((key | mask1) & (~key | ~mask1))), parameterTypes);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (String) result;
    }
}
