package codec;

/**
 * Dispatch key of the certificate screens (LoginCertInputActivity and its helpers): their switches take
 * code % (0x91e813d0 ^ value()), and every call/case pair of them fits the modulus 3041.
 */
public final class KeyProvider {
    private KeyProvider() {
    }

    public static int value() {
        return 0x91e81831;
    }
}
