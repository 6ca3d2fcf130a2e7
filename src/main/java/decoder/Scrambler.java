package decoder;

/** Mixes a key with a constant (NotiVO's string decoders; missing from the first commit). */
public final class Scrambler {
    public static int mix(int key, int constant) {
        return key ^ constant;
    }

    public static int blend(int key, int constant) {
        return key ^ constant;
    }

    public static int merge(int key, int constant) {
        return key ^ constant;
    }
}
