package com.fendetra.fidota.auth;

/** What the fingerprint, passcode and pattern managers share: the operation type and the result callbacks. */
public interface BioInterface {
    int REGISTRATION = 1;

    void onFIDOAuthenticationFailed(int errCode, String errMsg);

    void onFIDOAuthenticationSuccess();
}
