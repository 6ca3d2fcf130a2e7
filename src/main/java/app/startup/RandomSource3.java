package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class RandomSource3 {
    private RandomSource3() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
