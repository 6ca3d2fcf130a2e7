package app.startup;

// Structural key 0xe12a035f (length).
public final class KeyDelta {
    private KeyDelta() {
    }

    public static int value() {
        return RandomSource2.nextInt();
    }
}
