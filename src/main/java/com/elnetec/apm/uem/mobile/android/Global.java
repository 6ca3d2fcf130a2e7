package com.elnetec.apm.uem.mobile.android;

/**
 * Agent-wide constants: the log tag prefix and the debug switch of the agent's verbose logging.
 */
public final class Global {
	public static final String LOG_PREFIX = "ElnetecUEM.";
	public static boolean DEBUG = false;
}
