package app.startup;

// Label the package-length record is built from.
public final class ConfigHolder {
    public static String label = "";
}
