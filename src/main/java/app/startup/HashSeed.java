package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class HashSeed {
    private HashSeed() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
