package app.startup;

// Structural key 0xbab8e3b4 (shift 32) and its long form.
public final class LongKeyStore {
    private LongKeyStore() {
    }

    public static int getKeyInt() {
        return 0xbab8e3b4;
    }

    public static long getKey() {
        return 0xab6dac40bab8e3b4L;
    }
}
