package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class PrimeSource {
    private PrimeSource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
