package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class KeyTweak {
    private KeyTweak() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
