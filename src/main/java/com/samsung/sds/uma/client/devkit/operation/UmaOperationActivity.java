/*
 * Hosts one UMA operation inside an activity. onCreate reads the operation code and the user and
 * server fields from the launching intent. It takes the caller's listener and message converter
 * out of UmaOperationHolder by their keys, then builds a register, authenticate, deregister or
 * account operation and starts it at once. Results delivered to onActivityResult are either mapped
 * from a failure code onto a listener call or handed back to the operation to complete. A wrapper
 * listener relays each outcome to the taken listener and closes the activity, and back presses and
 * onStop cancel the running operation.
 */
package com.samsung.sds.uma.client.devkit.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.sds.fido.uaf.client.sdk.UafClient;
import com.samsung.sds.uma.client.devkit.R;
import com.samsung.sds.uma.client.devkit.UmaDevKit;
import com.samsung.sds.uma.client.devkit.UmaParameters;
import com.samsung.sds.uma.client.devkit.util.NetworkMessage;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;

import java.util.ArrayList;

/**
 * Activity that performs an UMA operation and reports its result.
 * 
 */
public class UmaOperationActivity extends Activity {

	/**
	 * Operation chosen in onCreate; it stays null when the intent carries an unknown operation
	 * code, which is why the cancel paths check it first.
	 */
	private UmaOperation currentOperation = null;
	/**
	 * Caller's listener, removed from UmaOperationHolder in onCreate; because taking removes the
	 * entry, a key that was already used or never added yields null.
	 */
	private UmaDevKit.UmaOperationListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.authentication_pass_iris_layout);

		Intent intent = getIntent();
		if (intent == null) {
			setResultAndFinish(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR
					.getCode());
		}
		assert intent != null;
		listener = UmaOperationHolder.takeOperationListener(intent
				.getStringExtra("OPERATION_KEY_LISTENER_KEY"));
		// Wrapper given to the operation: it relays each outcome to the caller's listener and then
		// finishes the activity, or, when no listener was found, sets UMA_CLIENT_INTERNAL_ERROR as
		// the activity result and finishes instead.
		UmaDevKit.UmaOperationListener operationListener = new UmaDevKit.UmaOperationListener() {

			@Override
			public void onSuccess(int resultCode, Intent getIntent) {
				if (listener == null) {
					setResultAndFinish(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR
							.getCode());
					return;
				}
				listener.onSuccess(resultCode, getIntent);
				finish();
			}

			@Override
			public void onFailure(int errorCode, String message) {
				if (listener == null) {
					setResultAndFinish(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR
							.getCode());
					return;
				}
				listener.onFailure(errorCode, message);
				finish();
			}

			@Override
			public void onCancel() {
				if (listener == null) {
					setResultAndFinish(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR
							.getCode());
					return;
				}
				listener.onCancel();
				finish();
			}
		};

		final String operation = intent
				.getStringExtra("operation");
		final String organization = intent
				.getStringExtra("organization");
		final String system = intent
				.getStringExtra("system");
		final String username = intent
				.getStringExtra("username");
		final String deviceId = intent
				.getStringExtra("deviceId");
		final String serviceId = intent
				.getStringExtra("serviceId");
		final ArrayList<String> authenticators = intent
				.getStringArrayListExtra("authenticators");
		final String clientId = intent
				.getStringExtra("clientId");
		final String systemTypeCode = intent
				.getStringExtra("systemTypeCode");
		final String authorizationCode = intent
				.getStringExtra("authorizationCode");
		final String requestSignMessage = intent
				.getStringExtra("requestSignMessage");
		// The converter is removed from the holder as it is taken, so each key serves one
		// operation only; an unknown key yields null, which is passed to the operation unchanged.
		MessageConverter messageConverter = UmaOperationHolder
				.takeMessageConverter(intent
						.getStringExtra("OPERATION_KEY_MESSAGE_CONVERTER_KEY"));

		final NetworkMessage network = buildNetworkMessage(intent);

		String bioAuthentication = intent.getStringExtra("OPERATION_KEY_BIO_AUTHENTICATION_KEY");
		
		UmaParameters parameters = new UmaParameters(operation, organization,
				system, username, deviceId, serviceId, authenticators, clientId);
		parameters.setRequestSignMessage(requestSignMessage);
		parameters.setSystemTypeCode(systemTypeCode);

		// Operation codes select the operation: 10 registers and is the only case given the
		// authorization code and biometrics listener key, 20 and 21 both authenticate, 40
		// deregisters and 90 runs an account operation; any other code ends the activity with an
		// internal error before anything is started.
		switch (operation) {
		case "10":
			parameters.setAuthorizationCode(authorizationCode);
			UmaRegisterOperation registerOperation = new UmaRegisterOperation(
					network, this, parameters, operationListener,
					messageConverter);
			currentOperation = registerOperation;
			registerOperation.setBiometricsListenerKey(bioAuthentication);
			break;
		case "20":
		case "21":
			currentOperation = new UmaAuthenticateOperation(
					network, this, parameters, operationListener,
					messageConverter);
			break;
		case "40":
			currentOperation = new UmaDeregisterOperation(
					network, this, parameters, operationListener,
					messageConverter);
			break;
		case "90":
			currentOperation = new AccountOperation(network, this, parameters,
					operationListener, messageConverter);
			break;
		default:
			setResultAndFinish(UmaStatusCode.UMA_CLIENT_INTERNAL_ERROR
					.getCode());
			return;
		}
		
		// Starts the request; its outcome reaches the caller either through operationListener or
		// through onActivityResult below.
		currentOperation.processOperationRequest();
	}

	/**
	 * Retrieve request parameters to perform operation.
	 * 
	 * @param intent Intent
	 * @return NetworkMessage to process request
	 */
	private NetworkMessage buildNetworkMessage(Intent intent) {
		final String baseUrl = intent
				.getStringExtra("base_url");
		final String requestPath = intent
				.getStringExtra("request_path");
		final String requestParam = intent
				.getStringExtra("request_param");
		final String responsePath = intent
				.getStringExtra("response_path");
		final String responseParam = intent
				.getStringExtra("response_param");
		final NetworkMessage network = new NetworkMessage(baseUrl, requestPath,
				responsePath);
		if (requestParam != null)
			network.setRequestParam(requestParam);
		if (responseParam != null)
			network.setResponseParam(responseParam);
		return network;
	}

	/**
	 * Finish operation with response code.
	 * 
	 * @param resultCode response code
	 */
	private void setResultAndFinish(int resultCode) {
		// The result code goes to whoever started this activity for a result; the caller's
		// listener is not called on this path.
		setResult(resultCode);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back only cancels the running operation instead of the default finish; when no operation
		// was created, pressing back does nothing.
		if (currentOperation != null) {
			currentOperation.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is treated as a UAF failure: the error code read from
		// the returned data picks a status code and message for the operation's listener, and the
		// method returns without passing the data to the operation or the superclass.
		if (Activity.RESULT_OK != resultCode) {
			// CHECKSTYLE IGNORE ReturnCount FOR NEXT 100 LINES
			// CHECKSTYLE IGNORE MethodLength FOR NEXT 65 LINES
			// CHECKSTYLE IGNORE MagicNumber FOR NEXT 20 LINES
			String failMessage = "UAF not defined error.";
			int errorCode = UafClient.getErrorCode(data);
			// UAF error code
			switch (errorCode) {
			// Code 3 is reported as a cancellation rather than as a failure.
			case 3:
				currentOperation.listener.onCancel();
				return;
			case 1:
				failMessage = "client waiting user action";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_WAIT_USER_ACTION.getCode(),
						failMessage);
				return;
			case 2:
				failMessage = "insecure transport error";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_INSECURE_TRANSPORT.getCode(),
						failMessage);
				return;
			case 5:
				failMessage = "No suitable authenticator";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_NO_SUITABLE_AUTHENTICATOR.getCode(), failMessage);
				return;
			case 6:
				failMessage = "client protocol error";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_PROTOCOL_ERROR.getCode(),
						failMessage);
				return;
			case 7:
				failMessage = "untrusted facet id";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_UNTRUSTED_FACET_ID.getCode(),
						failMessage);
				return;
			case 4:
				failMessage = "unsupported version ";
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_UNSUPPORTED_VERSION.getCode(),
						failMessage);
				return;
			// 255 and every unmapped code give UMA_CLIENT_UNKNOWN with the generic message set
			// above.
			case 255:
			default:
				currentOperation.listener.onFailure(
						UmaStatusCode.UMA_CLIENT_UNKNOWN.getCode(),
						failMessage);
				return;
			}
		}
		// CHECKSTYLE IGNORE MultipleStringLiterals FOR NEXT 100 LINES
		switch (String.valueOf(requestCode))  {
			case "10":
			case "20":
			case "21":
			case "90":
				currentOperation.processOperationResponse(data);
				break;
			default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Every stop cancels the running operation, the same as a back press.
		if (currentOperation != null) {
			currentOperation.cancel();
		}
	}
	
	/**
	 * Get registered listener.
	 * 
	 * @param activity UmaOperationActivity
	 * @return registered listener.
	 */
	public static UmaDevKit.UmaOperationListener getListener(
			UmaOperationActivity activity) {
		// Lets code outside the activity reach the caller's listener, which is null when the
		// listener key had no entry.
		return activity.listener;
	}

	/**
	 * Finish activity with response code.
	 * 
	 * @param activity UmaOperationActivity
	 * @param resultCode response code
	 */
	public static void finishWithCode(UmaOperationActivity activity,
			int resultCode) {
		// Static bridge that lets code outside the activity end it with a result code through the
		// private helper.
		activity.setResultAndFinish(resultCode);
	}
}
