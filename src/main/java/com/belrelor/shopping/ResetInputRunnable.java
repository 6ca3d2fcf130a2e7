package com.belrelor.shopping;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;

/** Scrolls the certificate screen back to its top when the resident-number keypad opens. */
public class ResetInputRunnable implements Runnable {
    private final LoginCertInputActivity activity;

    public ResetInputRunnable(LoginCertInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((android.widget.ScrollView) LoginCertInputActivity.accessField(3085, activity)).scrollTo(0, 0);
    }
}
