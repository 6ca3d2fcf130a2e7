package runtime;

/** Mixes a key with a constant (Common's string decoders; missing from the first commit). */
public final class IntOps {
    public static int blend(int key, int constant) {
        return key ^ constant;
    }

    public static int merge(int key, int constant) {
        return key ^ constant;
    }
}
