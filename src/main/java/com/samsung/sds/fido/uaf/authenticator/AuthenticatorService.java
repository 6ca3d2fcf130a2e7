/*
 * A bound service that runs an Operation from OperationFactory and relays the operation's status
 * and data to the AuthenticatorResponseCallback given to execute. Clients in the same process get
 * the instance through AuthenticatorBinder.getService. They call execute to create and run the
 * operation, then excuteNextStep to feed it results. mOperation is shared between these calls, and
 * each execute replaces it.
 */
package com.samsung.sds.fido.uaf.authenticator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;


import java.util.List;
import java.util.Objects;

import unnamed.Operation;
import unnamed.OperationFactory;
import unnamed.StepOperation;

public class AuthenticatorService extends Service {
	private static final String TAG = "";

	/**
	 * Returning the outer instance only works for clients bound from the same process.
	 */
	public class AuthenticatorBinder extends Binder {
		public AuthenticatorService getService() {
			return AuthenticatorService.this;
		}
	}

	private final IBinder mBinder = new AuthenticatorBinder();
	/**
	 * Stays null until the first execute; before then excuteNextStep returns false.
	 */
	private Operation mOperation = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Decodes and caches the strings on first use
		String[] strings = cachedStrings;
		String prefix = strings[3];
		// Each slot is computed on the first call only and kept in the static array shared by all
		// instances.
		if (prefix == null) {
			prefix = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			strings[3] = prefix;
		}
		new StringBuilder(prefix);
		Objects.toString(intent);
		if (strings[2] == null) {
			strings[2] = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
		}
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public boolean excuteNextStep(List<String> results) {
		try {
			// Calling getClass on a null reference throws, which serves as the null check here.
			mOperation.getClass();
		} catch (NullPointerException e) {
			return false;
		}
		// Assumes the factory produced a StepOperation; the results are set on it before it runs
		// again.
		StepOperation tmpOperation = (StepOperation) mOperation;
		tmpOperation.results = results;
		tmpOperation.run();
		return true;
	}

	public void execute(Context context, byte[] data, String msg, final AuthenticatorResponseCallback authenticatorCallback) {
		// Replaces any earlier operation, so later excuteNextStep calls act on this one.
		mOperation = OperationFactory.create(context, msg, data, new OperationFactory.OperationCallback() {
			@Override
			public void onOperationFinished(short status, byte[] data) {
				try {
					// A null callback makes the finished result disappear without notice.
					authenticatorCallback.getClass();
				} catch (NullPointerException e) {
					return;
				}
				authenticatorCallback.sendAuthenticatorResponse(status, data);
			}
		});
		mOperation.run();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Decodes and caches the strings on first use
		String[] strings = cachedStrings;
		String prefix = strings[0];
		if (prefix == null) {
			prefix = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			strings[0] = prefix;
		}
		new StringBuilder(prefix);
		Objects.toString(intent);
		if (strings[1] == null) {
			strings[1] = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
		}
		if (strings[1] == null) {
			strings[1] = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
		}
		if (strings[2] == null) {
			strings[2] = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
		}
		super.onStartCommand(intent, flags, startId);
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return START_REDELIVER_INTENT;
	}

	/**
	 * XORs the value in place with the repeating key.
	 */

	public static char[] xorCharArrays(char[] value, char[] key) {
		// The key index wraps to the start. With a value of 5 chars and a key of 2, the key
		// positions used are 0, 1, 0, 1, 0. An empty value is returned unchanged, while an empty
		// key with a non-empty value throws on key[0].
		int valueLen = value.length, keyLen = key.length, keyPos = 0;
		for (int i = 0; i < valueLen; i++) {
			value[i] = (char) (key[keyPos] ^ value[i]);
			keyPos += 1;
			if (keyPos >= keyLen) {
				keyPos = 0;
			}
		}
		return value;
	}

	/**
	 * onStartCommand fills slots 0 to 2 and onBind fills slots 2 and 3, so slot 2 is written by
	 * whichever runs first.
	 */
	public static final String[] cachedStrings = new String[4];
}
