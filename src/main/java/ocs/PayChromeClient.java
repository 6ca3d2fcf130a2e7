package ocs;

import android.app.Activity;

import app.launcher.PayWebChromeClient;
import u4.WVPayloadData;

/** The in-call tap-pay page's chrome client (missing from the first commit): the tap-pay pages' chrome client, for a payload. */
public class PayChromeClient extends PayWebChromeClient {
    public final WVPayloadData payload;

    public PayChromeClient(Activity activity, WVPayloadData payload) {
        super(activity);
        this.payload = payload;
    }
}
