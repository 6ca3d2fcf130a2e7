package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class BaseKey {
    private BaseKey() {
    }

    public static int get() {
        return MersenneRandom.nextInt();
    }
}
