package com.samsung.sds.fido.uaf.client.common;

/**
 * Logging of the FIDO client components, handed on to Android's log.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void d(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, message, throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return android.util.Log.getStackTraceString(throwable);
    }

    /** The client logs everything to Android's log, which filters by level itself. */
    public static void setLogLevel(int level) {
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
