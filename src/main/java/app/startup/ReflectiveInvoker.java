/*
 * A Runnable that decodes a class name, finds a no-argument method declared on that class under
 * another decoded name, and calls it statically. Every failure is rethrown unchecked. The
 * class-name keys mix SecureRandomSource, KeySource and LongKeyStore output with fixed masks,
 * while the method-name keys come from ClassHashes, so both names depend on those sources.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker implements Runnable {
    // Decodes a class and method name, then invokes that static no-argument method.
    @Override
    public final void run() {
        try {
            int classSeed = SecureRandomSource.nextInt2();
            int offsetMask = (classSeed | 0xa558e2ed) & (~classSeed | ~-1520901395);
            int scaleMask = KeySource.nextKey() ^ (0x7db6114a ^ 0xedb0d62d);
            int offsetSeed = LongKeyStore.getKeyInt();
            short offsetKey = (short) (~offsetMask & offsetSeed | ~offsetSeed & offsetMask);
            int scaleSeed = LongKeyStore.getKeyInt();
            short scaleKey = (short) ((scaleSeed | scaleMask) & (~scaleSeed | ~scaleMask));
            int[] chars = new int["".length()];
            CharCursor cursor = new CharCursor("");
            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                CharCodec codec = CharCodec.of(codePoint);
                int offset = codec.keyFor(codePoint);
                short stepKey = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
                int mixed = index * scaleKey + offsetKey;
                // Each character is offset - (stepKey ^ (index * scaleKey + offsetKey)), with
                // stepKey cycling through StringDecoder2.lookupTable. With stepKey 0, scaleKey 2,
                // offsetKey 1 and index 3, the loop subtracts 7.
                chars[index] = codec.encode(offset - ((stepKey | mixed) & (~stepKey | ~mixed)));
                index++;
            }
            // A ClassNotFoundException thrown here leaves through sneakyThrow.
            Class<?> targetClass = Class.forName(new String(chars, 0, index));
            Class[] parameterTypes = new Class[0];
            Object[] arguments = new Object[0];
            int nameSeed = ClassHashes.classNameHash();
            int nameMaskBase = ~-2067823665 & 0x30a6f177 | ~816247159 & 0x84bf83cf;
            int nameMask = (nameSeed | nameMaskBase) & (~nameSeed | ~nameMaskBase);
            int biasMask = ~-250323344 & 0xeeb815c | ~250315100 & 0xf1145e70;
            int nameHash = ClassHashes.classNameHash();
            int biasHash = ClassHashes.classNameHash();
            // getDeclaredMethod finds methods of any access declared on that class itself, not
            // inherited ones, and here it looks for an empty parameter list.
            Method declaredMethod = targetClass.getDeclaredMethod(MiscUtils.decodeString("", (short) (~nameMask & nameHash | ~nameHash & nameMask), (short) ((biasHash | biasMask) & (~biasHash | ~biasMask))), parameterTypes);
            try {
                // setAccessible lets a private method be called. The null receiver requires the
                // method to be static, otherwise invoke throws NullPointerException.
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the target's own exception so callers see it rather than the reflection
                // wrapper.
                throw e.getCause();
            }
        } catch (Throwable t) {
            // run cannot declare checked exceptions, so they are rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
