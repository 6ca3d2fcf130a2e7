package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class DeltaKey {
    private DeltaKey() {
    }

    public static int get() {
        return MersenneRandom.nextInt();
    }
}
