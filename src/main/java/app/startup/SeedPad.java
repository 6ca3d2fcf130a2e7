package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SeedPad {
    private SeedPad() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
