/*
 * Receives the result of a read-list resend. When the server returns code "000", it resets the
 * shared resend counter to zero; any other code leaves the counter as it is.
 */
package com.tms.sdk.api.request;

import app.notification.TmsLogger;
import app.notification.TmsPrefs;

import org.json.JSONObject;

import app.network.NetworkClient;

public final class ResendResultListener implements NetworkClient.ResponseCallback {
    public final TmsPrefs prefs;

    public ResendResultListener(TmsPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onResponse(String code, JSONObject json) {
        TmsLogger.info("[ReadMsgResend] code : " + code + " json : " + json.toString());
        if ("000".equals(code)) {
            prefs.putInt(0, ReadMsgResendScheduler.PREF_READMSG_RESEND_COUNT);
        }
    }
}
