package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class FactorKey {
    private FactorKey() {
    }

    public static int get() {
        return MersenneRandom.nextInt();
    }
}
