package decoder;

/** Integer steps of SettingLicenseActivity's string decoders (missing from the first commit). */
public final class IntOps {
    public static int add(int a, int b) {
        return a + b;
    }

    public static int combine(int a, int b) {
        return a + b;
    }

    public static int merge(int a, int b) {
        return a | b;
    }
}
