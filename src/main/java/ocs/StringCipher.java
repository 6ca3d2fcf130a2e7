package ocs;

/**
 * String decoder of the call-gate SDK (missing from the first commit). The first commit's literals are stored
 * plain, so it hands each one back as it is.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
