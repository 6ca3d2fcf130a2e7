/*
 * Runs as a transparent, title-less Activity that takes a UAF request intent, hands it to
 * OxygenService and reports the outcome back to the caller. onCreate checks the launch: the device
 * must not be rooted, the start must be fresh, and the intent must carry a UAFIntentType. It then
 * starts and binds the service, and once the service is bound, runService builds OperationArgs
 * from the intent and executes them on a worker thread. The service calls back through the
 * OxygenActivityHandler methods to launch an ASM activity or the authenticator selector. Those
 * results come in through onActivityResult and go to the stored callbacks. The flow ends when
 * sendProtocolResponse or sendErrorCode sets the Activity result and calls finish.
 */
package com.samsung.sds.fido.uaf.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;

import com.samsung.sds.fido.uaf.client.protocol.asm.AsmOperationCallback;
import com.samsung.sds.fido.uaf.client.common.Log;
import com.samsung.sds.fido.uaf.client.common.message.ErrorCode;
import com.samsung.sds.fido.uaf.client.common.message.UafIntentType;
import com.samsung.sds.fido.uaf.client.operation.ClientOperationCallback;
import com.samsung.sds.fido.uaf.client.operation.OperationArgs;
import com.samsung.sds.fido.uaf.client.security.RootDetector;
import com.samsung.sds.fido.uaf.client.ui.AuthenticatorInfoMessage;
import com.samsung.sds.fido.uaf.client.ui.AuthenticatorSelector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.startup.DetectorManager;
import checks.ArgumentChecks;

public class OxygenActivity extends Activity implements OxygenActivityHandler {

	private static final String				TAG								= OxygenActivity.class.getSimpleName();

	/**
	 * The two request codes let onActivityResult tell an ASM reply from an authenticator
	 * selection. Any other code is handled as an error.
	 */
	private static final int				OXYGEN_ACTIVITY_REQUEST_ASM		= 0;
	private static final int				OXYGEN_ACTIVITY_REQEUST_AUTH_SELECTOR = 1;

	/**
	 * Set only in onServiceConnected and cleared in onServiceDisconnected. runService's worker
	 * reads it when the task runs, not when the task is submitted.
	 */
	private OxygenService					mOxygenService					= null;
	/**
	 * Non-null once bindService has been attempted. onDestroy unbinds it and clears it.
	 */
	private ServiceConnection				mConnection						= null;

	/**
	 * Read from the "UAFIntentType" extra in onCreate. It selects the service operation and the
	 * result type. It is still null if onCreate stops before that point, and then sendErrorCode
	 * leaves the UAFIntentType extra out of the result.
	 */
	private String							mUafIntentType					= null;

	/**
	 * Both callbacks are stored just before their activity is launched and read back in
	 * onActivityResult. Only the most recent callback of each kind is kept.
	 */
	private ClientOperationCallback			mClientOperationCallback		= null;						//AuthenticatorSelector callback
	private AsmOperationCallback			mAsmOperationCallback			= null;						//SVC-ASM

	/**
	 * Illustrates the intent information that the Activity receives.
	 * 
	 * @param intent		Specified intent
	 * @return				String information of the specified intent
	 */
	private String getExtrasString(final Intent intent) {

		if (intent == null) {
			return "null intent";
		}

		// Builds one line per extra, such as "  +--message: abc\n". Extras with null values are
		// skipped, and a missing or empty bundle gives "".
		String str = "";
		try {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				Iterator<String> it = keys.iterator();

				while (it.hasNext()) {
					String key = it.next();
					Object value = intent.getExtras().get(key);

					if (value != null) {
						String valueString = value.toString();
						str = new StringBuffer(str).append("  +--")
													.append(key)
													.append(": ")
													.append(valueString)
													.append("\n")
													.toString();
					}
				}
			}

		} catch (Exception e) {
			// Any exception while reading extras replaces the whole dump with this fixed text.
			str = "Intend dump failure";
			Log.e(TAG, new StringBuilder().append("Message: ").append(e.getMessage()).toString());
		}

		return str;

	}

	private String getUafIntentType() {
		return this.mUafIntentType;
	}

	/**
	 * Creates a new {@link ServiceConnection}.
	 * 
	 * @return		Created instance
	 */
	private ServiceConnection newServiceConnection() {

		ServiceConnection serviceConnection =  new ServiceConnection() {

			/**
			 * Called once the OxygenService is bound.
			 */
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				Log.v(TAG, "Enter onServiceConnected(" + name + ", " + service + ")");

				// The cast holds only for the local binder that OxygenService returns.
				OxygenService.LocalBinder localBinder = (OxygenService.LocalBinder) service;
				mOxygenService = localBinder.getService();
				if (mOxygenService != null) {
					/**
					 * Runs a received intent.
					 */
					runService();
				} else {
					// A bound service that yields no instance ends the Activity with an error
					// result.
					Log.e(TAG, "Occurred an error : " + Integer.toHexString(196641));
					sendErrorCode((short) 255, 196641);
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.v(TAG, "Enter onServiceDisconnected(" + name + ")");
				// The reference is cleared before finishing so that nothing else calls the
				// disconnected service.
				mOxygenService = null;
				Log.e(TAG, "Occurred an error : " + Integer.toHexString(196644));
				sendErrorCode((short) 255, 196644);
			}

		};

		return serviceConnection;
	}

	/**
	 * Runs a received intend in a worker thread.
	 */
	private void runService() {

		Log.v(TAG, "Enter runService()");

		Intent intent = getIntent();

		// responseCode defaults to 1200 when the extra is absent. getCallingPackage gives the
		// caller only when this Activity was started for a result.
		final OperationArgs operationArgs = new OperationArgs(
				this,
				this,
				intent.getStringExtra("message"),
				intent.getStringExtra("origin"),
				intent.getStringExtra("channelBindings"),
				intent.getShortExtra("responseCode", (short) 1200),
				getCallingPackage());

		// A new single-thread executor is made for each call. shutdown right after submitting lets
		// the queued task finish and then ends the thread.
		ExecutorService executorService = Executors.newSingleThreadExecutor();

		executorService.execute(new Runnable() {
			@Override
			public void run() {

				try {
					// Runs off the main thread so that long service work does not block the UI.
					mOxygenService.execute(getUafIntentType(), operationArgs);
				} catch (IllegalArgumentException e) {

					// Bad arguments and any other exception both end with the same status code,
					// but only this branch logs the OperationArgs.
					Log.e(TAG, new StringBuilder().append("Invalid OperationArgs: ")
												  .append(operationArgs)
												  .append(", Message: ")
												  .append(e.getMessage())
												  .toString());

					Log.e(TAG, "Occurred an error : " + Integer.toHexString(196658));
					sendErrorCode((short) 255, 196658);

				} catch (Exception e) {
					Log.e(TAG, e.getMessage() != null ? e.getMessage() : Log.getStackTraceString(e));
					Log.e(TAG, "Occurred an error : " + Integer.toHexString(196658));
					sendErrorCode((short) 255, 196658);
				}

			}
		});
		executorService.shutdown();

	}

	private void stopOxygenService() {

		try {

			Intent intent = new Intent(this, OxygenService.class);

			// stopService returns false when the service was not running. That is only logged, not
			// treated as an error.
			if (stopService(intent) == false) {
				Log.w(TAG, "Failed to force stop Oxygen Service");
			}

		} catch (SecurityException e) {
			Log.e(TAG, new StringBuilder().append("Message: ").append(e.getMessage()).toString());
		}

	}

	@Override
	public void finishAsmActivity() {
		Log.v(TAG, "finishAsmActivity()");
		// Closes the ASM activity that was started under the ASM request code, when the service
		// asks for it.
		finishActivity(OXYGEN_ACTIVITY_REQUEST_ASM);
	}

	@Override
	/**
	 * Called when an Activity started by this one returns its result.
	 * 
	 * @param requestCode	Request code
	 * @param resultCode	Activity::resultCode
	 * @param data			Result data
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {

		Log.v(TAG, "Enter onActivityResult(" + requestCode + ", " + resultCode + ", " + getExtrasString(data) + ")");

		switch (requestCode) {

		/**
		 * Activity on SVC-ASM
		 * **********************************************
		 */
		case OXYGEN_ACTIVITY_REQUEST_ASM:
			// resultCode is not checked; only the "message" extra is forwarded. When data is null
			// the callback gets null, the same as when no ASM is found.
			String errorString =  (data == null) ? null : (String) data.getStringExtra("message");
			Log.e(TAG, "error : " + errorString);

			try {

				// Without a stored callback there is nowhere to deliver the reply, so the Activity
				// finishes with an error.
				if(mAsmOperationCallback == null) {
					Log.w(TAG, "mAsmOperationCallback is null.");
					Log.e(TAG, "Occurred an error : " + Integer.toHexString(196690));
					sendErrorCode((short) 255, 196690);
					return;
				}

				mAsmOperationCallback.onAsmResponse(errorString);

			} catch (Exception e) {
				Log.e(TAG, e.getMessage() != null ? e.getMessage() : Log.getStackTraceString(e));
				Log.e(TAG, "Occurred an error : " + Integer.toHexString(196658));
				sendErrorCode((short) 255, 196658);
			}
			break;

		/**
		 * Activity on Authenticator Selector
		 * **********************************************
		 */
		case OXYGEN_ACTIVITY_REQEUST_AUTH_SELECTOR:

			// The selection is handed to the callback on a worker thread, the same way runService
			// does, so the callback may block.
			ExecutorService executorService = Executors.newSingleThreadExecutor();

			executorService.execute(new Runnable() {
				@Override
				public void run() {

					try {

						if(data == null || data.getExtras() == null) {
							Log.w(TAG, "The argument(data or data.getExtras()) is null.");
							Log.e(TAG, "Occurred an error : " + Integer.toHexString(196691));
							sendErrorCode((short) 255, 196691);
							return;
						}

						// A missing extra gives null, and that null is passed to the callback. A
						// value that is not an Integer throws ClassCastException, which the catch
						// below handles.
						Integer selectedIndex = (Integer) data.getExtras().get("AuthenticatorInfoSelectedIndex");

						if (mClientOperationCallback == null) {
							Log.w(TAG, "mClientOperationCallback is null.");
							Log.e(TAG, "Occurred an error : " + Integer.toHexString(196689));
							sendErrorCode((short) 255, 196689);
							return;
						}

						mClientOperationCallback.onAuthenticatorSelected(selectedIndex);

					} catch (Exception e) {
						Log.e(TAG, e.getMessage() != null ? e.getMessage() : Log.getStackTraceString(e));
						Log.e(TAG, "Occurred an error : " + Integer.toHexString(196658));
						sendErrorCode((short) 255, 196658);
					}
				}
			});
			executorService.shutdown();

			break;

		// An unknown request code stops the service before the Activity finishes with an error.
		default:
			Log.e(TAG, "Unexpected request code: " + requestCode);
			stopOxygenService();
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(196656));
			sendErrorCode((short) 255, 196656);
			break;
		}

		Log.v(TAG, "Exit onActivityResult");

	}

	@Override
	/**
	 * Sets up the Activity, then starts and binds the OxygenService.
	 * 
	 * @param savedInstanceState		Saved instance state
	 */
	public void onCreate(Bundle savedInstanceState) {

		Log.v(TAG, "Enter onCreate(" + savedInstanceState + ")");

		super.onCreate(savedInstanceState);

		// These calls make the Activity transparent, with no title bar and no transition
		// animation; requestWindowFeature must come before any content is set.
		this.setTheme(getApplicationInfo().theme);
		this.getTheme().applyStyle(R.style.BackgroundTransparent, true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(0, 0);

		// The root check runs before the intent is read, so this error result has no
		// UAFIntentType.
		if (RootDetector.getInstance().isRooted()) {
			Log.v(TAG, "this is Rooted App");
			Log.e(TAG , "Occurred an error : " + Integer.toHexString(196720));
			sendErrorCode((short) 255, 196720);
			return;
		}

		Log.setLogLevel(2);

		// A saved state means the Activity is being recreated. The request is refused with error
		// code 3 instead of being run a second time.
		if (savedInstanceState != null) {
			Log.d(TAG, "Oxygen Activity is finished. because it is resumed.");
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(196611));
			sendErrorCode((short) 3, 196611);
			return;
		}

		Intent intent = getIntent();

		if (intent == null) {
			Log.w(TAG, "getIntent() returned null");
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(197120));
			sendErrorCode((short) 6, 197120);
			return;
		}

		mUafIntentType = intent.getStringExtra("UAFIntentType");

		if (mUafIntentType == null) {
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(197121));
			sendErrorCode((short) 6, 197121);
			return;
		}

		Intent svcIntent = new Intent(this, OxygenService.class);

		try {

			try {
				// The hook runs before each launch, and its exceptions are ignored so the launch
				// still goes ahead.
				DetectorManager.onBeforeLaunch();
			} catch (Exception e) {
				// Ignore all Exception.
			}

			// The service is started and then bound, so it does not depend only on this binding to
			// stay alive. startService returns null when the service cannot be found.
			if (startService(svcIntent) == null) {
				Log.e(TAG, "Failed to startService(" + svcIntent + ")");
				Log.e(TAG, "Occurred an error : " + Integer.toHexString(196642));
				sendErrorCode((short) 255, 196642);
				return;
			}

			mConnection = newServiceConnection();

			// If binding fails, the service that was already started is stopped before the error
			// result is sent.
			if (bindService(svcIntent, mConnection, Context.BIND_AUTO_CREATE) == false) {
				Log.e(TAG, "Failed to bindService(" + svcIntent + ", " + mConnection + ", Context.BIND_AUTO_CREATE)");
				stopOxygenService();
				Log.e(TAG, "Occurred an error : " + Integer.toHexString(196643));
				sendErrorCode((short) 255, 196643);
				return;
			}

		} catch (SecurityException e) {
			Log.e(TAG, new StringBuilder().append("Message: ").append(e.getMessage()).toString());
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(196657));
			sendErrorCode((short) 255, 196657);
			return;
		}

	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "Enter onDestroy()");
		super.onDestroy();
		// Unbinds only if a connection was created, then clears it so a later pass does not unbind
		// twice.
		if (mConnection != null) {
			unbindService(mConnection);
			mConnection = null;
		}
	}

	@Override
	public void onPause() {
		Log.v(TAG, "Enter onPause()");
		super.onPause();
		// Suppresses the exit animation so the transparent Activity leaves without a visible
		// transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume() {
		Log.v(TAG, "Enter onResume()");
		super.onResume();
	}

	@Override
	public void onStart() {
		Log.v(TAG, "Enter onStart()");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.v(TAG, "Enter onStop()");
		super.onStop();
	}


	@Override
	public void sendAsmRequest(final String request, final ComponentName componentName, final AsmOperationCallback callback) {

		Log.v(TAG, "Enter sendAsmRequest(" + request + ", " + componentName + ", " + callback + ")");

		ArgumentChecks.check("request should never be null", request != null);
		ArgumentChecks.check("componentName should never be null", componentName != null);
		ArgumentChecks.check("callback should never be null", callback != null);

		// The callback is stored before launching so that onActivityResult and the not-found
		// branch below can both reach it.
		mAsmOperationCallback = callback;

		Intent intent = new Intent();
		intent.setComponent(componentName);
		// The explicit component together with the ASM MIME type addresses the chosen ASM, and the
		// request JSON goes in "message".
		intent.setType("application/fido.uaf_asm+json");
		intent.putExtra("message", request);

		Log.v(TAG, new StringBuilder().append("sendAsmRequest(intent : ")
									  .append(getExtrasString(intent))
									  .append(", requestCode : ")
									  .append(OXYGEN_ACTIVITY_REQUEST_ASM)
									  .append(")")
									  .toString());

		try {
			DetectorManager.onBeforeLaunch();
		} catch (Exception e) {
			// Ignore all Exception.
		}

		try {

			startActivityForResult(intent, OXYGEN_ACTIVITY_REQUEST_ASM);
			overridePendingTransition(0, 0);

		} catch (ActivityNotFoundException e) {

			Log.w(TAG, "Cannot Find ASMs to request");
			// When no activity matches, the callback gets null, the same value as an empty ASM
			// reply.
			mAsmOperationCallback.onAsmResponse(null);

		}
	}

	public void sendErrorCode(final short errorCode) {
		// This overload finishes with the error code and no status code.
		sendErrorCode(errorCode, null);
	}

	@Override
	public void sendErrorCode(short errorCode, Integer statusCode) {

		Log.v(TAG, "sendErrorCode(" + errorCode + ")");

		// Codes that ErrorCode does not list are replaced with 255 before the result is built.
		if(!ErrorCode.contains(errorCode)) {
			errorCode = (short) 255;
		}

		Intent intent = new Intent();

		if(getUafIntentType() != null) {
			// Maps the request type to its result type. When there is no mapping, the extra is
			// left out.
			String type = UafIntentType.getResultOfType(getUafIntentType());

			if (type != null) {
				intent.putExtra("UAFIntentType", type);
			}
		}

		// Returns the component of the launch intent so the caller can see which Activity
		// answered.
		intent.putExtra("componentName", getIntent().getComponent().toString());
		intent.putExtra("errorCode", errorCode);

		// The status code is added only when it is present and non-negative. For example, 196641
		// is included, but null or -1 is left out.
		if (statusCode != null && statusCode >= 0) {
			intent.putExtra("nexsignStatusCode", statusCode);
		}

		// Every error result uses RESULT_CANCELED, and finish ends the request.
		setResult(RESULT_CANCELED, intent);
		finish();

	}

	@Override
	public void sendProtocolResponse(String response) {

		Log.v(TAG , "Enter sendProtocolResponse(response)");

		String type = getUafIntentType();

		Intent intent = new Intent();

		// The result extras depend on the request type. DISCOVER puts the response in
		// "discoveryData". UAF_OPERATION adds "message" only when the response is non-null.
		// UAF_OPERATION_COMPLETION_STATUS adds no UAFIntentType extra.
		switch (type) {
		case "CHECK_POLICY":

			intent.putExtra("UAFIntentType", "CHECK_POLICY_RESULT");
			break;

		case "DISCOVER":

			intent.putExtra("UAFIntentType", "DISCOVER_RESULT");
			intent.putExtra("discoveryData", response);
			break;

		case "UAF_OPERATION_COMPLETION_STATUS":
			break;

		case "UAF_OPERATION":

			intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			if (response != null) {
				intent.putExtra("message", response);
			}
			break;

		default:
			Log.e(TAG, "Occurred an error : " + Integer.toHexString(197122));
			// An unknown type goes to the error path and returns, so no success result is set.
			sendErrorCode((short) 6, 197122);
			return;
		}

		intent.putExtra("componentName", getIntent().getComponent().toString());
		// errorCode 0 together with RESULT_OK marks success for every supported type.
		intent.putExtra("errorCode", (short) 0);

		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	/**
	 * Sends Authenticator information to Authenticator selector Activity.
	 * 
	 * @param authInfos		List of {@link AuthenticatorInfoMessage}
	 * @param callback		Callback to handle select Authenticator
	 */
	public void showAuthenticatorSelector(List<AuthenticatorInfoMessage> authInfos, final ClientOperationCallback callback) {

		Log.v(TAG, "Enter showAuthenticatorSelector(" + authInfos + ", " + callback + ")");

		ArgumentChecks.check("authInfos should never be null", authInfos != null);
		ArgumentChecks.check("callback should never be null", callback != null);

		mClientOperationCallback = callback;

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AuthenticatorSelector.class);

		// Each authenticator is turned into a JSON string, in list order, for the selector.
		ArrayList<String> authInfoStrings = new ArrayList<>();
		Iterator<AuthenticatorInfoMessage> iter = authInfos.iterator(); 
		while(iter.hasNext()) {
			authInfoStrings.add(iter.next().toJson());
		}

		intent.putStringArrayListExtra("AuthenticatorInfoList", authInfoStrings);

		try {
			DetectorManager.onBeforeLaunch();
		} catch (Exception e) {
			// Ignore all Exception.
		}

		// The selection comes back through onActivityResult under the selector request code.
		startActivityForResult(intent, OXYGEN_ACTIVITY_REQEUST_AUTH_SELECTOR);

	}

}
