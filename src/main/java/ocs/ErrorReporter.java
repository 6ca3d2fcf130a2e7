package ocs;

import android.content.Context;

import app.feedback.CallProcessor;
import u4.WVPayloadData;

/** Reports a tap-pay error to the call-gate server's feedback path (missing from the first commit). */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Context context, String code, String message, WVPayloadData payload) {
        CallProcessor.report(context, code, message, payload == null ? "" : payload.appScheme);
    }
}
