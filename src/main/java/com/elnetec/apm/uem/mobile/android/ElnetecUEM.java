package com.elnetec.apm.uem.mobile.android;

/**
 * The agent's API for the application.
 */
public final class ElnetecUEM {
	/** Sends the collected events now. */
	public static int flushEvents() {
		return Core.flushEvents();
	}
}
