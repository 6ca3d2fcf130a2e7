package app.startup;

// Decoder key; only feeds decoders, so it shares MersenneRandom.nextInt().
public final class RandomSeedUtil {
    private RandomSeedUtil() {
    }

    public static int getNextInt() {
        return MersenneRandom.nextInt();
    }
}
