package app.zalreren;

import app.notification.TmsLogger;

/**
 * The listener PushSetup gives the device registration (zalreRen.m): logs the result.
 */
public final class DebugLog implements ZalreRenRequest.Listener {

    public void handleResult(ApiResult result) {
        if (result.b()) {
            TmsLogger.info("[ZalreRen] registered " + result);
        } else {
            TmsLogger.warn("[ZalreRen] failed " + result);
        }
    }
}
