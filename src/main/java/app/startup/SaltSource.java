package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SaltSource {
    private SaltSource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
