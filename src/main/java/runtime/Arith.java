package runtime;

/** Additions of Common's string decoders (missing from the first commit). */
public final class Arith {
    public static int combine(int a, int b) {
        return a + b;
    }

    public static int plus(int a, int b) {
        return a + b;
    }

    public static int sum(int a, int b) {
        return a + b;
    }
}
