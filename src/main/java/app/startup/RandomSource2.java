package app.startup;

// Structural key 0xe12a035f (record field index).
public final class RandomSource2 {
    private RandomSource2() {
    }

    public static int nextInt() {
        return 0xe12a035f;
    }
}
