package decoder;

/** Key of the obfuscated string decoders and call-id dispatch of the legacy beans (missing from the first commit): NotiVO's string keys. */
public final class Bias {
    public static int value() {
        return 0x6ff93ab2;
    }
}
