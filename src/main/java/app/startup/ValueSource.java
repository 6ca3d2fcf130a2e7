package app.startup;

// Structural key 0x6ff93ab2 (table size 178, ELF offsets).
public final class ValueSource {
    private ValueSource() {
    }

    public static int value() {
        return 0x6ff93ab2;
    }
}
