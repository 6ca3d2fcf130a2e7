package ocs;

import android.content.Context;

import app.launcher.AlertChromeClient;
import u4.WVPayloadData;

/** The in-call tap-pay page's chrome client (missing from the first commit): the SDK's alert client, for a payload. */
public class PayChromeClient extends AlertChromeClient {
    public final WVPayloadData payload;

    public PayChromeClient(Context context, WVPayloadData payload) {
        super(context);
        this.payload = payload;
    }
}
