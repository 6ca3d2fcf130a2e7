package runtime;

/** Key of the obfuscated string decoders and call-id dispatch of the legacy bean Common (missing from the first commit). */
public final class CipherKey {
    public static int value() {
        return 0x6ff93ab2;
    }
}
