package codec;

/** Additions the string obfuscator writes as calls (add, plus and sum are all a + b). */
public final class Arith {
    private Arith() {
    }

    public static int add(int a, int b) {
        return a + b;
    }

    public static int plus(int a, int b) {
        return a + b;
    }

    public static int sum(int a, int b) {
        return a + b;
    }
}
