package decoder;

/** Key of the obfuscated string decoders and call-id dispatch of the legacy beans (missing from the first commit): NotiVO's dispatch modulus is 0xb0918bf4 ^ value() = 3041. */
public final class Offset {
    public static int value() {
        return 0xb0918015;
    }
}
