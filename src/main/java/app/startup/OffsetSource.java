package app.startup;

// Key source; offset() is structural 0x1234cb16 (block size 16).
public final class OffsetSource {
    private OffsetSource() {
    }

    public static int offset() {
        return RandomSeed.getSeedInt();
    }

    public static int nextInt() {
        return MersenneRandom.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
