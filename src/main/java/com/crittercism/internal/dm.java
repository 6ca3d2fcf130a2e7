package com.crittercism.internal;

import android.util.Log;

/**
 * The Crittercism SDK's internal log.
 */
public final class dm {
	private static final String TAG = "Crittercism";

	public static void b(String message) {
		Log.w(TAG, message);
	}

	public static void c(Throwable t) {
		Log.w(TAG, "Instrumentation failed", t);
	}
}
