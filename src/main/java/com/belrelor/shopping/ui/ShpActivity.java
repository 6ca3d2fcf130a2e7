package com.belrelor.shopping.ui;

import app.base.BaseActivity;

/**
 * Base of the legacy screens of this package (SettingLicenseActivity; missing from the first commit): the app's
 * BaseActivity, plus the call-id dispatch that a screen's own dispatch falls back to for ids it does not handle.
 */
public abstract class ShpActivity extends BaseActivity {

    public Object dispatch(int what, Object... args) {
        return null;
    }
}
