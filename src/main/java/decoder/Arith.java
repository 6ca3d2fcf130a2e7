package decoder;

/** Additions of NotiVO's string decoders (missing from the first commit). */
public final class Arith {
    public static int add(int a, int b) {
        return a + b;
    }

    public static int plus(int a, int b) {
        return a + b;
    }

    public static int combine(int a, int b) {
        return a + b;
    }
}
