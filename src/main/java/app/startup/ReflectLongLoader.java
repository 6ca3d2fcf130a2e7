/*
 * Produces a long by calling a static no-argument method found by reflection. Both the class name
 * and the method name are decoded at run time from seeds read through LayoutOverride.read().
 * Exceptions thrown by the target are unwrapped and rethrown as they are.
 */
package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectLongLoader {
    /**
     * Private constructor; the class is used only through its static method.
     */
    private ReflectLongLoader() {
    }

    public static long loadLong() throws Throwable {
        short key = (short) (LayoutOverride.read() ^ (~-965130175 & 0x3986d290 | ~965137040 & 0xc6794841));
        int[] codePoints = new int["".length()];
        CharCursor charCursor = new CharCursor("");
        int index = 0;
        while (charCursor.hasNext()) {
            int ch = charCursor.nextChar();
            CharCodec charCodec = CharCodec.of(ch);
            // Each code point is lowered by key XOR its index.
            codePoints[index] = charCodec.encode(charCodec.decode(ch) - (key ^ index));
            // Adds one without the + operator.
            int carry = 1;
            while (carry != 0) {
                int sum = index ^ carry;
                carry = (index & carry) << 1;
                index = sum;
            }
        }
        // ClassNotFoundException propagates if the decoded name matches no class.
        Class<?> clazz = Class.forName(new String(codePoints, 0, index));
        Class[] classArray = new Class[0];
        Object[] objectArray = new Object[0];
        int mask = 0x29941a3c ^ 0xd66b8717;
        int seed = LayoutOverride.read();
        Method methodReference = clazz.getDeclaredMethod(SignatureVerifier.decryptString("", (short) ((seed | mask) & (~seed | ~mask)),
                (short) (LayoutOverride.read() ^ ((0x15df3e89 | 0x15c55f2e) & (~366952073 | ~365256494) ^ 0xffe5cc88))), classArray);
        Object object;
        try {
            methodReference.setAccessible(true);
            // A null receiver means the method must be static.
            object = methodReference.invoke(null, objectArray);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getCause();
        }
        // Unboxing a null result throws NullPointerException, and a non-Long result fails the cast
        // with ClassCastException.
        return (Long) object;
    }
}
