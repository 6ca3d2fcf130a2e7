package ocs;

import android.content.Context;
import android.content.Intent;

/** One NFC page event for the call-gate server's feedback path (missing from the first commit): a tap-pay event report. */
public class CommLog extends EventReport {
    public final Intent launchIntent;

    public CommLog(Context context, Intent launchIntent) {
        super(context, null);
        this.launchIntent = launchIntent;
    }

    public void setLog(String service, String screen, String event, String detail, String action, String code,
                       String data, String extra) {
        set(service, screen, event, detail, action, code, data, extra);
    }
}
