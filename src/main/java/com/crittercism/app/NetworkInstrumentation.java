package com.crittercism.app;

import com.crittercism.internal.dm;

import okhttp3.OkHttpClient;

/**
 * Provides helper utilities for applying instrumentation to third party
 * networking clients.
 */
public abstract class NetworkInstrumentation {
	/**
	 * Applies network instrumentation to the provided okhttp3 client. Swallows
	 * all throwables except ThreadDeath and returns the original client then.
	 */
	public OkHttpClient instrumentOkHttpClient(OkHttpClient client) {
		if (client == null) {
			dm.b("OkHttpClient was null; skipping instrumentation");

			return client;
		}

		try {
			return a(client);
		} catch (final ThreadDeath td) {
			// Don't swallow ThreadDeaths
			throw td;
		} catch (final Throwable t) {
			// Swallow everything else and go on with life
			dm.c(t);
			return client;
		}
	}

	/**
	 * Implementation of the okhttp3 instrumentation
	 */
	public abstract OkHttpClient a(OkHttpClient client);
}
