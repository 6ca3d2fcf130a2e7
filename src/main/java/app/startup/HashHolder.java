package app.startup;

// Value whose hash the reversed-hash check compares against.
public final class HashHolder {
    public static String value = "";
}
