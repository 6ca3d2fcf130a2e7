package runtime;

/** Key of the obfuscated string decoders and call-id dispatch of the legacy bean Common (missing from the first commit): its dispatch modulus is 0xb0918bf4 ^ value() = 3041. */
public final class DispatchKey {
    public static int value() {
        return 0xb0918015;
    }
}
