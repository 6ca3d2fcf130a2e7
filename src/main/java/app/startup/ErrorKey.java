package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class ErrorKey {
    private ErrorKey() {
    }

    public static int seed() {
        return MersenneRandom.nextInt();
    }
}
