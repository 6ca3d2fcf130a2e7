package app.startup;

// Structural key 0x5aa774de (signature byte check).
public final class ThetaSeed {
    private ThetaSeed() {
    }

    public static int get() {
        return SecureRandomSource.nextInt2();
    }
}
