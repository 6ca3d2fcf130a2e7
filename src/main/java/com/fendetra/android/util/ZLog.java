package com.fendetra.android.util;

import android.util.Log;

/** The FIDO SDK's logger: Android log with a tag prefix; debug output only when enabled by init. */
public class ZLog {
    private static String prefix = "Fendetra";
    private static boolean debug = false;

    public static void init(String tag, boolean debugLog, boolean fileLog) {
        if (tag != null) {
            prefix = tag;
        }
        debug = debugLog;
    }

    public static void e(Object caller, String tag, String msg) {
        Log.e(prefix, tag + ": " + msg);
    }

    public static void exception(Object caller, String tag, String msg) {
        if (debug) {
            Log.w(prefix, tag + ": " + msg);
        }
    }
}
