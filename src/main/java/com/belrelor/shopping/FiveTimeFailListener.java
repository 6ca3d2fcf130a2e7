package com.belrelor.shopping;

import android.app.Activity;
import android.content.DialogInterface;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;

/** OK of "password wrong five times": the certificate screen closes without a login. */
public class FiveTimeFailListener implements DialogInterface.OnClickListener {
    private final LoginCertInputActivity activity;

    public FiveTimeFailListener(LoginCertInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
