package com.elnetec.apm.uem.mobile.android.data;

/**
 * Model class to hold session
 */
public class Session {
	private static Session currentSession;
	private long sessionStartTime;
	private Session(long time) {
		sessionStartTime = time;
		currentSession = this;
	}
	private Session() {
		this(System.currentTimeMillis());
	}
	
	/**
	 * Get object life time
	 * @return System.currentTimeMillis() - start time
	 */
	public long getRunningTime() {
		return System.currentTimeMillis() - sessionStartTime;
	}
	/**
	 * @return Start time
	 */
	public long getStartTime() {
		return sessionStartTime;
	}
	/**
	 * Start a new session if not currently in one
	 */
	public static void startNewSessionIfNeeded() {
		if (currentSession == null) {
			startNewSession();
		}
	}
	/**
	 * Start a new session and discard the old one
	 */
	public static void startNewSession() {
		currentSession = new Session();
	}
	/**
	 * Get current session
	 * @return Current Session
	 */
	public static Session currentSession() {
		startNewSessionIfNeeded();
		return currentSession;
	}
}
