package com.elnetec.apm.uem.mobile.android;

/**
 * Counts the failed contacts with the server: after a failure the next attempt waits one tick more
 * than the one before; after the maximum number of failures in a row no attempt is left.
 */
public class ConnectionAttemptMonitor {
	private final int maxAttempts;
	private boolean firstAttempt = true;
	private int failures;
	private int ticksToWait;

	public ConnectionAttemptMonitor(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public synchronized boolean moreAttemptsAllowed() {
		return failures < maxAttempts;
	}

	public synchronized boolean reconnAttemptInProgress() {
		return failures > 0;
	}

	/** Called once a tick: true when the server is to be contacted now. */
	public synchronized boolean isTimeToConnect() {
		if (firstAttempt) {
			firstAttempt = false;
			return true;
		}
		if (failures == 0 || !moreAttemptsAllowed())
			return false;
		return --ticksToWait <= 0;
	}

	public synchronized void notifyConnectionState(boolean connected) {
		if (connected) {
			failures = 0;
		} else {
			failures++;
			ticksToWait = failures;
		}
	}
}
