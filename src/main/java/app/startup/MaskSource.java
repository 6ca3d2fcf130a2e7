package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class MaskSource {
    private MaskSource() {
    }

    public static int mask() {
        return MersenneRandom.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }

    public static int nextInt() {
        return value();
    }
}
