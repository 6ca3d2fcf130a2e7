/*
 * Throws any Throwable, checked or not, from a method that declares no checked exceptions, by way
 * of an erased generic cast.
 */
package app.startup;

public class SneakyThrow {
    public static void sneakyThrow(Throwable throwable) {
        try {
            // A null throwable makes this statement throw NullPointerException.
            throw throwable;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
