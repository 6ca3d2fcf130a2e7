package checks;

import com.google.common.base.Preconditions;

/**
 * Argument and state checks of the Samsung FIDO SDK's message model: the message comes first, then the condition;
 * the Guava-style forms (condition first, then a format and its arguments) hand on to Guava's {@link Preconditions}.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    public static void check(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void checkArgumentFormatted(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static void checkArgumentFormat(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void checkArgumentValue(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void checkState(String message, boolean condition) {
        Preconditions.checkState(condition, message);
    }

    public static <T> T checkNotNull(T reference, String message) {
        return Preconditions.checkNotNull(reference, message);
    }

    public static void require(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void requireField(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void requireFormat(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void requireResult(String message, boolean condition) {
        checkState(message, condition);
    }

    public static void checkCondition(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void checkNonNull(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void assertAndIfNotThrow(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void assertNotNullAndIfNotThrow(String message, boolean condition) {
        checkArgument(message, condition);
    }

    public static void checkResult(String message, boolean condition) {
        checkState(message, condition);
    }

    public static void checkValid(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void checkFormatted(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void checkArgumentWithValue(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }

    public static void assertValidAndIfNotThrow(boolean condition, String format, Object... args) {
        checkArgumentFormatted(condition, format, args);
    }
}
