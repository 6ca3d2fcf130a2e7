/*
 * Adds passcode settings to the shared FidoModel state: an auth token, passcode type and data mode
 * ints, and a direct-mode flag, each read and written as given without checks.
 */
package com.fendetra.fidota.model;

public class PasscodeModel extends FidoModel {

    private String authToken;
    private int passcodeType;
    /**
     * An unchecked int; this class gives no meaning to its values, leaving that to the code that
     * reads it.
     */
    private int passcodeDataMode;
    private boolean passcodeInDirectMode;


    public String getAuthToken() {
        return authToken;
    }

    public int getPasscodeDataMode() {
        return passcodeDataMode;
    }

    public int getPasscodeType() {
        return passcodeType;
    }

    public boolean isPasscodeInDirectMode() {
        return passcodeInDirectMode;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPasscodeDataMode(int passcodeDataMode) {
        this.passcodeDataMode = passcodeDataMode;
    }

    public void setPasscodeInDirectMode(boolean passcodeInDirectMode) {
        this.passcodeInDirectMode = passcodeInDirectMode;
    }

    public void setPasscodeType(int passcodeType) {
        this.passcodeType = passcodeType;
    }
}
