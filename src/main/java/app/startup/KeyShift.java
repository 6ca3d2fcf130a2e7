package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class KeyShift {
    private KeyShift() {
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
