/*
 * Serializable value for one authenticator: a name, an optional AAID and a registered flag, which
 * is the only field that can change after construction. The int constructors derive the name
 * through toAuthenticatorType, while the String constructor takes it as given.
 */
package com.samsung.sds.uma.client.sdk;

import java.io.Serializable;

public class UmaAuthenticator implements Serializable {
    /**
     * Equals the voice case in toAuthenticatorType, so passing this as the type yields the name
     * uaf-voice.
     */
    public static final int FACE_VOICE_VERIFICATION = 8;
    /**
     * Determine object's serialisation compatibility with the current version
     */
    @SuppressWarnings("unused")
    public static final long serialVersionUID = 9103658319690261655L;
    private final String name;
    /**
     * Stays null unless the three-argument constructor sets it.
     */
    private String aaid;
    private boolean registered;

    public UmaAuthenticator(final int type, final boolean registered) {
        name = toAuthenticatorType(type);
        this.registered = registered;
    }

    public UmaAuthenticator(final int type, final boolean registered, final String aaid) {
        name = toAuthenticatorType(type);
        this.registered = registered;
        this.aaid = aaid;
    }

    public UmaAuthenticator(final String name, final boolean registered) {
        this.name = name;
        this.registered = registered;
    }

    // Maps a user verification type to its UMA authenticator name.
    private String toAuthenticatorType(final int type) {
        switch (type) {
            case 2:
                return "uaf-fingerprint";
            case 8:
                return "uaf-voice";
            case 16:
                return "uaf-face";
            case 64:
                return "uaf-iris";
            // Any other type, such as 4, leaves name null, and getName then returns null.
            default:
                return null;
        }
    }

    public String getAaid() {
        return aaid;
    }

    public String getName() {
        return name;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(final boolean registered) {
        this.registered = registered;
    }
}
