package com.belrelor.shopping.ui;

import android.app.Activity;

import com.belrelor.shopping.network.bean.ResultVo;

/**
 * Base of the app's native screens that call the API through RequestSender (LoginCertInputActivity,
 * SettingLicenseActivity): the answer of each request comes back in receiveData with the request's ReqId ordinal;
 * dispatch takes the codes a screen's own switch does not handle.
 */
public class ShpActivity extends Activity {

    /** the request in flight, -1 when none */
    public int pendingRequest = -1;

    public Object dispatch(int code, Object... args) {
        return null;
    }

    public void receiveData(int inputCd, ResultVo resultVo) {
        if (pendingRequest == inputCd) {
            pendingRequest = -1;
        }
    }
}
