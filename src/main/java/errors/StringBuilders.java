package errors;

import android.content.Context;

import app.launcher.util.Logger;

/** Error text building and logging of the call-gate SDK, outlined by its build (missing from the first commit). */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static void reportException(Exception e, StringBuilder message, Context context) {
        Logger.warn(context.getPackageName(), message.append(e).toString());
    }
}
