package app.startup;

// Structural key 0xbab8e3b4 (table indices).
public final class ZetaSeed {
    private ZetaSeed() {
    }

    public static int get() {
        return LongKeyStore.getKeyInt();
    }
}
