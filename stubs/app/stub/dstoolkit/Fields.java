package app.stub.dstoolkit;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * Part of the stand-in for the DSToolkit / MagicMRSPhone native libraries (libDSToolkitV30Jni, libMagicMRSPhone;
 * no .so here): the natives hand their results back in the Java object's buffer fields, as the JNI code did.
 */
final class Fields {
    static final Charset KSC5601 = Charset.forName("KSC5601");

    private Fields() {
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the error text in errBuff and returns the native's failure result (1). */
    static int fail(Object target, String message) {
        set(target, "errBuff", message.getBytes(KSC5601));
        return 1;
    }
}
