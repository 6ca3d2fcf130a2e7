package com.belrelor.shopping;

import android.app.Activity;
import android.content.DialogInterface;

/** OK of the login-result dialog: the certificate screen ends with RESULT_OK. */
public class AlertConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public AlertConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
