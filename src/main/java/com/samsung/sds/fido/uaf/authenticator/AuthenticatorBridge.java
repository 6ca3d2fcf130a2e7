/*
 * Wraps one Operation built by OperationFactory from a message and additional data, and forwards
 * the operation's finishing status and bytes to an AuthenticatorBridgeCallback. execute starts the
 * operation, and excuteNextStep feeds in results and runs it again.
 */
package com.samsung.sds.fido.uaf.authenticator;

import android.content.Context;

import java.util.List;

import unnamed.Operation;
import unnamed.OperationFactory;
import unnamed.StepOperation;

public class AuthenticatorBridge implements AuthenticatorResponseCallback {
	private static final String TAG = AuthenticatorBridge.class.getSimpleName();
	private Context mContext = null;
	private Operation mOperation = null;
	private AuthenticatorBridgeCallback mCallback = null;

	public AuthenticatorBridge(Context context, String msg, byte[] additionalData, AuthenticatorBridgeCallback callback) {

		mCallback = callback;
		// If either input is null or empty, no operation is created. execute then reports
		// UAF_CMD_STATUS_ERR_UNKNOWN instead of running.
		if (additionalData != null && additionalData.length != 0 && msg != null && msg.length() != 0) {
			mContext = context;
			mOperation = OperationFactory.create(mContext, msg, additionalData, new OperationFactory.OperationCallback() {
				@Override
				public void onOperationFinished(short status, byte[] data) {
					sendAuthenticatorResponse(status, data);
				}
			});
		}
	}

	public boolean excuteNextStep(List<String> results) {
		if (mOperation != null) {
			// Assumes the factory returned a StepOperation; any other Operation type fails this
			// cast.
			StepOperation tmpOperation = (StepOperation) mOperation;
			tmpOperation.results = results;
			tmpOperation.run();
			return true;
		}
		return false;
	}

	public void execute() {
		if (mOperation == null) {
			sendAuthenticatorResponse(StatusCode.UAF_CMD_STATUS_ERR_UNKNOWN, null);
			return;
		}
		StepOperation tmpOperation = (StepOperation) mOperation;
		tmpOperation.run();
	}

	@Override
	public void sendAuthenticatorResponse(short status, byte[] data) {
		// With a null callback, results are dropped without notice.
		if (mCallback != null) {
			mCallback.onAuthenticatorOperationCompleted(status, data);
		}
	}

	/**
	 * Running-state notifications are ignored.
	 */
	@Override
	public void sendAuthenticatorRunning(boolean status) {

	}

}
