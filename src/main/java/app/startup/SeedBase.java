package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SeedBase {
    private SeedBase() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
