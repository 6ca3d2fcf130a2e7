package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SeedMask {
    private SeedMask() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
