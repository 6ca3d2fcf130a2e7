package com.belrelor.shopping.ui;

import app.base.BaseActivity;

import com.belrelor.shopping.network.bean.ResultVo;

/**
 * Base of the legacy screens of this package (SettingLicenseActivity, LoginCertInputActivity; missing from the first
 * commit): the app's BaseActivity, plus the call-id dispatch that a screen's own dispatch falls back to for ids it does
 * not handle, and receiveData, where the answer of each RequestSender request comes back with the request's ReqId
 * ordinal.
 */
public abstract class ShpActivity extends BaseActivity {

    /** the request in flight, -1 when none */
    public int pendingRequest = -1;

    public Object dispatch(int what, Object... args) {
        return null;
    }

    public void receiveData(int inputCd, ResultVo resultVo) {
        if (pendingRequest == inputCd) {
            pendingRequest = -1;
        }
    }
}
