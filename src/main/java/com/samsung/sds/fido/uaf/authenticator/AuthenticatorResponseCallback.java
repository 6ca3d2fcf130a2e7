/*
 * Lets an operation report its result and whether it is running.
 */
package com.samsung.sds.fido.uaf.authenticator;

public interface AuthenticatorResponseCallback {

	void sendAuthenticatorResponse(short status, byte[] data);

	void sendAuthenticatorRunning(boolean status);
}
