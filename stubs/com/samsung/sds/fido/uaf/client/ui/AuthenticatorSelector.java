package com.samsung.sds.fido.uaf.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Stand-in for the Samsung FIDO client's authenticator picker screen: with one authenticator offered it picks
 * it; with several or none it answers cancelled (the picker UI is not in the first commit).
 */
public class AuthenticatorSelector extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> offered = getIntent().getStringArrayListExtra("AuthenticatorInfoList");
        if (offered != null && offered.size() == 1) {
            setResult(RESULT_OK, new Intent().putExtra("AuthenticatorInfoSelectedIndex", 0));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
