/*
 * A Runnable that, when run, decodes a class name and a method name, calls that static no-argument
 * method by reflection, and lets any failure leave run unwrapped.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveRunner implements Runnable {

    // Decodes a class name and a method name, then calls that static no-argument method.
    @Override
    public final void run() {
        try {
            int mask = 0x4f60159 ^ 0xfb09b74d;
            int seed = AlphaSeed.get();
            // key is AlphaSeed XOR a constant, cut to 16 bits.
            short key = (short) ((seed | mask) & (~seed | ~mask));
            int[] codes = new int["".length()];
            CharCursor cursor = new CharCursor("");
            int index = 0;
            while (cursor.hasNext()) {
                int next = cursor.nextChar();
                CharCodec codec = CharCodec.of(next);
                // Each class name code drops by key + index, since (a & b) + (a | b) equals a + b.
                codes[index] = codec.fromCode(codec.toCode(next) - ((key & index) + (key | index)));
                index++;
            }
            Class<?> targetClass = Class.forName(new String(codes, 0, index));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            int methodMask = ~1149900810 & 0x6948d103 | ~1766379779 & 0x448a180a;
            short methodKey = (short) (BetaSeed.get() ^ (~-767732080 & methodMask | ~methodMask & 0xd23d5690));
            int[] methodCodes = new int["".length()];
            CharCursor methodCursor = new CharCursor("");
            int methodIndex = 0;
            while (methodCursor.hasNext()) {
                int next = methodCursor.nextChar();
                CharCodec codec = CharCodec.of(next);
                int code = codec.toCode(next);
                // Each method name code becomes 2 * methodKey + methodIndex + code; the two carry
                // loops add the index and then the code.
                int sum = methodKey + methodKey;
                int carry = methodIndex;
                while (carry != 0) {
                    int partial = sum ^ carry;
                    carry = (sum & carry) << 1;
                    sum = partial;
                }
                while (code != 0) {
                    int partial = sum ^ code;
                    code = (sum & code) << 1;
                    sum = partial;
                }
                methodCodes[methodIndex] = codec.fromCode(sum);
                methodIndex++;
            }
            Method declaredMethod = targetClass.getDeclaredMethod(new String(methodCodes, 0, methodIndex), parameterTypes);
            try {
                declaredMethod.setAccessible(true);
                // Any return value is discarded.
                declaredMethod.invoke(null, arguments);
                return;
            } catch (InvocationTargetException e) {
                // Rethrows the called method's own exception rather than the reflection wrapper.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // run cannot declare checked exceptions, so sneakyThrow lets ClassNotFoundException,
            // NoSuchMethodException or the method's own Throwable leave run unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so this rethrows thrown unchanged and never returns;
     * the RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
