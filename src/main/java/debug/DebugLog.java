package debug;

import app.launcher.util.Logger;

/** String building and logging of the call-gate SDK, outlined by its build (missing from the first commit). */
public final class DebugLog {
    private DebugLog() {
    }

    public static StringBuilder append(StringBuilder builder, String text, String separator) {
        return builder.append(text).append(separator);
    }

    public static void log(String prefix, StringBuilder builder, int offset, String value, String tag) {
        Logger.debug(tag, builder.insert(offset, prefix).append(value).toString());
    }

    public static void appendAndLog(String prefix, StringBuilder builder, int offset, String value, String tag) {
        log(prefix, builder, offset, value, tag);
    }
}
