package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class SaltKey {
    private SaltKey() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }

    public static int get() {
        return value();
    }
}
