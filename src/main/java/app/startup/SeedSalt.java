package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SeedSalt {
    private SeedSalt() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
