package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class XorSeed {
    private XorSeed() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
