package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class MaskSeed {
    private MaskSeed() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
