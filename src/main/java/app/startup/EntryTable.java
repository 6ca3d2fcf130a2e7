package app.startup;

// Address table the range check scans (0 entries are unused slots).
public final class EntryTable {
    public static long[] entries;
}
