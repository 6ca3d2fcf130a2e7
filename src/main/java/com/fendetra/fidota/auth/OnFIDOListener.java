/*
 * Callback receiving a FIDO operation's success, or failure code and message.
 */
package com.fendetra.fidota.auth;

public interface OnFIDOListener {
	public void onFIDOSuccess();

	public void onFIDOFail(int errorCode, String errorString);

}
