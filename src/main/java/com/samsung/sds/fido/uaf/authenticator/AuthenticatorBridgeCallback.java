/*
 * Receives the final status and data of an authenticator operation run through
 * AuthenticatorBridge.
 */
package com.samsung.sds.fido.uaf.authenticator;

public interface AuthenticatorBridgeCallback {
	void onAuthenticatorOperationCompleted(short status, byte[] data);
}
