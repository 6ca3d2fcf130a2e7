/*
 * Runs an UMA operation without an activity. processOperation takes the caller's listener and
 * message converter from UmaOperationHolder by the keys in the intent. It builds parameters and a
 * network message from the intent's extras, picks the operation by its code and starts its
 * request. Every outcome passes through a wrapper listener that first clears UmaOperationHolder's
 * operating flag and then relays to the caller's listener held in a static field. The wrapper
 * reads that field when a result arrives, so results go to whichever listener the latest call
 * stored.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;

import java.util.ArrayList;

/**
 * Main entry of UMA operation request.
 * 
 */
public class UmaOperationAnchor {

	private static final String TAG = "UmaOperationAnchor";

	/**
	 * Overwritten on each processOperation call, with null when the key has no entry; the wrapper
	 * reads it at callback time, not when the wrapper is created.
	 */
	private static UmaDevKit.UmaOperationListener listener = null;

	/**
	 * Get listener from UmaOperationAnchor.
	 * 
	 * @return registered listener
	 */
	public static UmaDevKit.UmaOperationListener getListener() {
		return listener;
	}

	/**
	 * Retrieve request parameters to perform operation.
	 * 
	 * @param parameters
	 *            Intent
	 * @return NetworkMessage to process request
	 */
	private static NetworkMessage buildNetworkMessage(Intent parameters) {

		final String baseUrl = parameters.getStringExtra("base_url");
		final String requestPath = parameters.getStringExtra("request_path");
		final String requestParam = parameters.getStringExtra("request_param");
		final String responsePath = parameters.getStringExtra("response_path");
		final String responseParam = parameters
				.getStringExtra("response_param");

		final NetworkMessage network = new NetworkMessage(baseUrl, requestPath,
				responsePath);

		// The optional parameters are set only when the intent carries them; otherwise the setters
		// are not called.
		if (requestParam != null) {
			network.setRequestParam(requestParam);
		}

		if (responseParam != null) {
			network.setResponseParam(responseParam);
		}

		return network;
	}

	/**
	 * Create a listener that clears the operating flag and forwards to the
	 * registered listener.
	 * 
	 * @return created listener
	 */
	private static UmaDevKit.UmaOperationListener createListener() {

		// The operating flag is cleared before the null check, so it is reset even when no caller
		// listener is registered.
		return new UmaDevKit.UmaOperationListener() {

			@Override
			public void onSuccess(int resultCode, Intent getIntent) {
				UmaOperationHolder.setIsOperating(false);
				if (UmaOperationAnchor.getListener() == null) {
					return;
				}
				UmaOperationAnchor.getListener().onSuccess(resultCode,
						getIntent);
			}

			@Override
			public void onFailure(int errorCode, String message) {
				UmaOperationHolder.setIsOperating(false);
				if (UmaOperationAnchor.getListener() == null) {
					return;
				}
				UmaOperationAnchor.getListener().onFailure(errorCode, message);

			}

			@Override
			public void onCancel() {
				UmaOperationHolder.setIsOperating(false);
				if (UmaOperationAnchor.getListener() == null) {
					return;
				}
				UmaOperationAnchor.getListener().onCancel();
			}
		};
	}

	/**
	 * Collects the fields shared by all operations; the authorization code is left out because
	 * only registration uses it, and processOperation adds it there.
	 */
	private static UmaParameters buildParameters(Intent parameters) {

		final String operation = parameters
				.getStringExtra("operation");
		final String organization = parameters
				.getStringExtra("organization");
		final String system = parameters
				.getStringExtra("system");
		final String username = parameters
				.getStringExtra("username");
		final String deviceId = parameters
				.getStringExtra("deviceId");
		final String serviceId = parameters
				.getStringExtra("serviceId");
		final ArrayList<String> authenticators = parameters
				.getStringArrayListExtra("authenticators");
		final String clientId = parameters
				.getStringExtra("clientId");
		final String systemTypeCode = parameters
				.getStringExtra("systemTypeCode");
		final String requestSignMessage = parameters
				.getStringExtra("requestSignMessage");

		UmaParameters umaParameters = new UmaParameters(operation, organization,
				system, username, deviceId, serviceId, authenticators, clientId);
		umaParameters.setRequestSignMessage(requestSignMessage);
		umaParameters.setSystemTypeCode(systemTypeCode);
		
		return umaParameters;
	}
	
	/**
	 * Process UMA Operation.
	 * 
	 * @param context The Context
	 * @param parameters
	 *            UMA Operation parameters
	 * @return true if processed / false otherwise
	 */
	public static boolean processOperation(Context context,
			final Intent parameters) {
		// A null intent returns false without calling any listener, unlike an unknown operation
		// code, which reports a failure through the wrapper.
		if (parameters == null) {
			Log.d(TAG, "Unable to process UMA Operation: No parameters");
			return false;
		}
		
		// Taking the listener removes it from the holder, so its key works for one operation only.
		listener = UmaOperationHolder.takeOperationListener(parameters
				.getStringExtra("OPERATION_KEY_LISTENER_KEY"));
		String bioAuthentication = parameters.getStringExtra("OPERATION_KEY_BIO_AUTHENTICATION_KEY");
		UmaDevKit.UmaOperationListener umaListener = createListener();
		UmaParameters umaParameters = buildParameters(parameters);
		MessageConverter messageConverter = UmaOperationHolder
				.takeMessageConverter(parameters
						.getStringExtra("OPERATION_KEY_MESSAGE_CONVERTER_KEY"));

		final NetworkMessage network = buildNetworkMessage(parameters);

		String operation = parameters.getStringExtra("operation");
		String authorizationCode = parameters
				.getStringExtra("authorizationCode");
		UmaOperation operations;
		// Codes map as 40 deregister, 90 account, 20 and 21 authenticate and 10 register with the
		// authorization code; all except the account operation receive the biometrics listener
		// key. An unknown code reports UMA_CLIENT_INTERNAL_ERROR with "No matched operation"
		// through the wrapper, which also clears the operating flag, and then returns false.
		switch (operation) {
		case "40":
			UmaDeregisterOperation deregOperation = new UmaDeregisterOperation(
					network, context, umaParameters, umaListener,
					messageConverter);
			operations = deregOperation;
			deregOperation.setBiometricsListenerKey(bioAuthentication);
			break;
		case "90":
			operations = new AccountOperation(network, context, umaParameters,
					umaListener, messageConverter);
			break;
		case "20":
		case "21":
			UmaAuthenticateOperation authenticateOperation = new UmaAuthenticateOperation(
					network, context, umaParameters, umaListener,
					messageConverter);
			operations = authenticateOperation;
			authenticateOperation.setBiometricsListenerKey(bioAuthentication);
			break;
		case "10":
			umaParameters.setAuthorizationCode(authorizationCode);
			UmaRegisterOperation registerOperation = new UmaRegisterOperation(
					network, context, umaParameters, umaListener,
					messageConverter);
			operations = registerOperation;
			registerOperation.setBiometricsListenerKey(bioAuthentication);
			break;
		default:
			umaListener.onFailure(
					UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR.getCode(),
					"No matched operation");
			return false;
		}
		// A true return means only that the operation's request was started; its outcome reaches
		// the caller through the wrapper listener.
		operations.processOperationRequest();
		return true;
	}
}
