package app.startup;

// Key source; shift() is 0xe12a035f.
public final class ShiftSource {
    private ShiftSource() {
    }

    public static int shift() {
        return RandomSource2.nextInt();
    }

    public static int value() {
        return MersenneRandom.nextInt();
    }
}
