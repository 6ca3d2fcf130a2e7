package app.startup;

// Structural key 0xa6effe34 (SHA-256 working-variable index).
public final class BaseSource {
    private BaseSource() {
    }

    public static int base() {
        return 0xa6effe34;
    }
}
