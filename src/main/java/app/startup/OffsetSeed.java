package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class OffsetSeed {
    private OffsetSeed() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
