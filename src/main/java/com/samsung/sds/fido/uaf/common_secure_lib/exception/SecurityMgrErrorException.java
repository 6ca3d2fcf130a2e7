/*
 * Checked exception pairing a message with an integer result code.
 */
package com.samsung.sds.fido.uaf.common_secure_lib.exception;

public class SecurityMgrErrorException
extends Exception {

    private final int mResult;

    public SecurityMgrErrorException(String str, int n) {
        // For example, ("init", 255) gives the message "init : 0xff".
        super(String.format("%s : 0x%x", str, n));
        this.mResult = n;
    }

    public int getResult() {
        return this.mResult;
    }
}
