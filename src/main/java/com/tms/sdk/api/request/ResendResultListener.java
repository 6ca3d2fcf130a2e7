package com.tms.sdk.api.request;

import app.notification.SdkLogger;
import app.notification.SdkPrefs;

import org.json.JSONObject;

import network.NetworkClient;

public final class ResendResultListener implements NetworkClient.ResponseCallback {
    public final SdkPrefs prefs;

    public ResendResultListener(SdkPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onResponse(String code, JSONObject json) {
        SdkLogger.info("[ReadMsgResend] code : " + code + " json : " + json.toString());
        if ("000".equals(code)) {
            prefs.putInt(0, ReadMsgResendScheduler.PREF_READMSG_RESEND_COUNT);
        }
    }
}
