package codec;

/** Key mixing of the string obfuscator: blend and mix are a ^ b, fold is (a | b) & ~(a & b), the same xor. */
public final class BitOps {
    private BitOps() {
    }

    public static int blend(int a, int b) {
        return a ^ b;
    }

    public static int mix(int a, int b) {
        return (a & ~b) | (~a & b);
    }

    public static int fold(int a, int b) {
        return (a | b) & ~(a & b);
    }
}
