package com.samsung.sds.fido.uaf.client.ui;

import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * Stand-in for the Samsung FIDO client engine: one authenticator offered to the user (title, AAID, description).
 */
public final class AuthenticatorInfoMessage {

    private final String title;
    private final String aaid;
    private final String description;

    public AuthenticatorInfoMessage(String title, String aaid, String description) {
        this.title = title;
        this.aaid = aaid;
        this.description = description;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }
}
