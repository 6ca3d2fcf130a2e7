package app.startup;

// Key source; nextInt() feeds 0x6d7d8e.. dispatches and indices.
public final class RandomSource {
    private RandomSource() {
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }

    public static long nextLong() {
        return MersenneRandom.nextLong();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
