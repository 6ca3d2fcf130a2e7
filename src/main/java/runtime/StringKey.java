package runtime;

/** Key of the obfuscated string decoders and call-id dispatch of the legacy bean Common (missing from the first commit). */
public final class StringKey {
    public static int value() {
        return 0x1234cb16;
    }
}
