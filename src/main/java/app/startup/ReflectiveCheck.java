/*
 * Calls a boolean check in a class found only at run time. It decodes the class name one character
 * at a time, loads the class, decodes a no-argument method name with keys from the seed classes,
 * and invokes that method statically.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveCheck {
    private ReflectiveCheck() {
    }

    public static boolean runReflectiveCheck() throws Throwable {
        int dispatchSeed = DispatchSeed.value();
        int mask = ~-1836953893 & dispatchSeed | ~dispatchSeed & 0x92824edb;
        int shiftSeed = ShiftSeed.value();
        // a & ~b | ~a & b equals a ^ b, so this key is mask XOR shiftSeed, cut to 16 bits.
        short key = (short) (~mask & shiftSeed | ~shiftSeed & mask);
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int n = 0;
        while (reader.hasNext()) {
            int cp = reader.next();
            CharTable table = CharTable.of(cp);
            // (key & n) + (key | n) equals key + n. For key 5 and n 2 that is 0 + 7 = 7.
            codes[n] = table.codePointAt((key & n) + (key | n) + table.indexOf(cp));
            n = (n & 1) + (n | 1);
        }
        Class<?> targetClass = Class.forName(new String(codes, 0, n));
        Class[] noTypes = new Class[0];
        Object[] noArgs = new Object[0];
        int firstKey = (~791047255 & 0x7128937f | ~1898484607 & 0x2f266c57) ^ 0xa1f10cfd;
        int maskSeed = MaskSeed.value();
        int constant = (0x4765acda | 0x59b014c6) & (~1197845722 | ~1504711878);
        int secondKey = (maskSeed | constant) & (~maskSeed | ~constant);
        int seedA = DispatchSeed.value();
        int seedB = DispatchSeed.value();
        Method checkMethod = targetClass.getDeclaredMethod(
                IntegrityUtils.decryptString("", (short) ((seedA | firstKey) & (~seedA | ~firstKey)),
                        (short) ((seedB | secondKey) & (~seedB | ~secondKey))),
                noTypes
        );
        Object result;
        try {
            checkMethod.setAccessible(true);
            // The receiver is null, so the method must be static. An exception thrown inside it is
            // rethrown unwrapped by the catch.
            result = checkMethod.invoke(null, noArgs);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
        // Unboxed to boolean, so a null result throws.
        return (Boolean) result;
    }
}
