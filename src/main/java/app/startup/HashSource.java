package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class HashSource {
    private HashSource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
