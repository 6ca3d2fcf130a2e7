package app.launcher.util;

import android.util.Log;

/** Log of the call-gate SDK (missing from the first commit; its callers' members, on android.util.Log). */
public final class Logger {
    private static final String TAG = "Pririra";
    /** The SDK's log file for upload; none is open here. */
    public static java.io.Writer fileWriter;

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public static void info(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public static void warn(String tag, String message) {
        Log.w(TAG, tag + " " + message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void exception(Throwable e) {
        error(e);
    }

    public static void trace(String message) {
        debug("trace", message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logDebug(String tag, String message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }
}
