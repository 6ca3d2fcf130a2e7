package ocs;

/**
 * String decoder of the call-gate SDK (missing from the first commit): literals are stored plain and handed back
 * as they are; isEmpty as the SDK's other string helpers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String decode(String value) {
        return value;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
