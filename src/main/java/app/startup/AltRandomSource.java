package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class AltRandomSource {
    private AltRandomSource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }
}
