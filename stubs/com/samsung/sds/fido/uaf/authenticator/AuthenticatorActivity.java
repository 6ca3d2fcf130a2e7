package com.samsung.sds.fido.uaf.authenticator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Samsung authenticator's UI activity (not in the first commit): it only records the
 * application context that the partner-client check (ClientOrderer) reads.
 */
public class AuthenticatorActivity extends Activity {

    public static Context sApplicationContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sApplicationContext = getApplicationContext();
        finish();
    }
}
