package com.belrelor.shopping;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;

/** Hands each secure-keypad result to the certificate screen (its keypad-result case). */
public class ButtonClickListener implements NFilterOnClickListener {
    private final LoginCertInputActivity activity;

    public ButtonClickListener(LoginCertInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNFilterClick(NFilterTO nFilterTO) {
        LoginCertInputActivity.accessField(3086, activity, nFilterTO);
    }
}
