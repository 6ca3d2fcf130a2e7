/*
 * Describes an authenticator by aaid and userVerification, with a mutable registered flag, and
 * round-trips it as JSON via JsonHelper. fromJson validates parsed data, but registered is never
 * checked and stays false unless set.
 */
package com.samsung.sds.uma.common.message.component;

import com.samsung.sds.uma.common.message.Message;
import com.samsung.sds.uma.common.util.JsonHelper;

import checks.ArgumentChecks;

public class UmaAuthenticatorData implements Message {
    /**
     * toJson includes this flag, so its current value travels with the JSON.
     */
    private boolean registered;
    private final String aaid;
    private final int userVerification;

    public UmaAuthenticatorData(String aaid, int userVerification) {
        this.aaid = aaid;
        this.userVerification = userVerification;
    }

    public static UmaAuthenticatorData fromJson(String json) {
        UmaAuthenticatorData uma = JsonHelper.fromJson(json, UmaAuthenticatorData.class);
        uma.validate();
        return uma;
    }

    public String getAaid() {
        return aaid;
    }

    public int getUserVerification() {
        return userVerification;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public String toJson() {
        return JsonHelper.toJson(this);
    }

    @Override
    public void validate() {
        ArgumentChecks.require("aaid is null", aaid != null);
        // A missing userVerification key deserializes to 0, so this check also rejects JSON that
        // omits it.
        ArgumentChecks.require("userVerification is invalid", userVerification != 0);
    }
}
