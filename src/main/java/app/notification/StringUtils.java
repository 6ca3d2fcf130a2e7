package app.notification;

import java.util.regex.Pattern;

/**
 * String checks of the TMS SDK.
 */
public final class StringUtils {

    /** Matches an HTML tag, so plain text and HTML content can be told apart */
    public static final Pattern HTML_PATTERN = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Empty, or the text "null" a JSON field can carry */
    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value) || "null".equals(value);
    }
}
