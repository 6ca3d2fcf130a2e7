package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class LayoutOverride {
    private LayoutOverride() {
    }

    public static int read() {
        return MersenneRandom.nextInt();
    }
}
