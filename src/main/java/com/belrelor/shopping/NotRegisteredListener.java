package com.belrelor.shopping;

import android.content.DialogInterface;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;

/**
 * OK of "certificate not registered": the screen switches to registering it (isNewRegistration) and opens the
 * resident-number input, which registration needs.
 */
public class NotRegisteredListener implements DialogInterface.OnClickListener {
    private final LoginCertInputActivity activity;

    public NotRegisteredListener(LoginCertInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginCertInputActivity.accessField(3129, activity, Boolean.TRUE);
        ((android.view.View) LoginCertInputActivity.accessField(3135, activity)).setVisibility(android.view.View.VISIBLE);
    }
}
