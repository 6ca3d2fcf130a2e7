package app.startup;

// Structural key 0x5aa774de (byte index).
public final class EntropySource {
    private EntropySource() {
    }

    public static int nextInt() {
        return SecureRandomSource.nextInt2();
    }
}
