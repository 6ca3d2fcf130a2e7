package app.startup;

// Structural key 0xe12a035f (table indices).
public final class DeltaSeed {
    private DeltaSeed() {
    }

    public static int get() {
        return RandomSource2.nextInt();
    }
}
