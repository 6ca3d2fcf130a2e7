package app.startup;

// Structural key 0x4be6dd10 (ELF byte 'E', read sizes).
public final class KeySalt {
    private KeySalt() {
    }

    public static int value() {
        return ClassHashes.classNameHash();
    }
}
