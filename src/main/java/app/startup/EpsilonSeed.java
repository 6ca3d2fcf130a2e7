package app.startup;

// Structural key 0x6ff93ab2 (table indices).
public final class EpsilonSeed {
    private EpsilonSeed() {
    }

    public static int get() {
        return ValueSource.value();
    }
}
