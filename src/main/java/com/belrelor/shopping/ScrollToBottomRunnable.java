package com.belrelor.shopping;

import android.view.View;
import android.widget.ScrollView;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;

/** Scrolls the certificate screen down to the password field when the keypad opens over it. */
public class ScrollToBottomRunnable implements Runnable {
    private final LoginCertInputActivity activity;

    public ScrollToBottomRunnable(LoginCertInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((ScrollView) LoginCertInputActivity.accessField(3085, activity)).fullScroll(View.FOCUS_DOWN);
    }
}
