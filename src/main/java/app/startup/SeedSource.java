package app.startup;

// Key source; seed() is structural 0xbab8e3b4, nextLong() 0xa339a1e6a6effe34.
public final class SeedSource {
    private SeedSource() {
    }

    public static int seed() {
        return LongKeyStore.getKeyInt();
    }

    public static long nextLong() {
        return 0xa339a1e6a6effe34L;
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
