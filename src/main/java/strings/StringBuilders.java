package strings;

/** String concatenation helper of the Samsung UMA devkit. */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static String concatenate(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }
}
