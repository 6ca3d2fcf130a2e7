package com.belrelor.shopping;

import com.belrelor.shopping.ui.login.LoginCertInputActivity;

/** OK of "certificate registered": the screen ends with RESULT_OK, as after a login. */
public class RegisteredCertListener extends AlertConfirmListener {
    public RegisteredCertListener(LoginCertInputActivity activity) {
        super(activity);
    }
}
