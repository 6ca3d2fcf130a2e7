package app.startup;

// Structural key 0x6ff93ab2 (byte index).
public final class NoiseSource {
    private NoiseSource() {
    }

    public static int nextInt() {
        return ValueSource.value();
    }
}
