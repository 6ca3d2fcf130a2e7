package ocs;

import android.content.Context;

import app.launcher.util.Logger;

/** Logs an SDK error (missing from the first commit; written from LauncherPririRa). */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(Context context, String where, String what, String detail) {
        Logger.warn(where, what + " " + detail);
    }
}
