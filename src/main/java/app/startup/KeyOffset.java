package app.startup;

// Structural key 0x6ff93ab2 (ELF byte 'L').
public final class KeyOffset {
    private KeyOffset() {
    }

    public static int value() {
        return ValueSource.value();
    }
}
