package app.startup;

// Structural key 0x4be6dd10 (table index).
public final class BetaSeed {
    private BetaSeed() {
    }

    public static int get() {
        return ClassHashes.classNameHash();
    }
}
