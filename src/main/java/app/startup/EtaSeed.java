package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class EtaSeed {
    private EtaSeed() {
    }

    public static int get() {
        return MersenneRandom.nextInt();
    }
}
