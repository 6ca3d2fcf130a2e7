package app.startup;

// Structural key 0x1234cb16 (table index).
public final class GammaSeed {
    private GammaSeed() {
    }

    public static int get() {
        return RandomSeed.getSeedInt();
    }
}
