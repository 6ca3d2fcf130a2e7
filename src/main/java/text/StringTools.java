package text;

public final class StringTools {
    private StringTools() {
    }

    public static int indexOf(String value, String part, int from) {
        return value.indexOf(part, from);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
