package com.elnetec.apm.uem.mobile.android.crash;

/**
 * Listener pattern for crash notification
 */
public interface CrashListener {
	/**
	 * This method is called when a crash has happened.
	 * 
	 * @param thread Thread in which crash happened.
	 * @param ex The exception responsible for the crash
	 * @param crashTime When crash happened
	 */
	public void notifyCrash(Thread thread, Throwable ex, final long crashTime);
}
