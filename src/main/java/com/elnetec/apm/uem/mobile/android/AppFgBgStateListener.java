package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;

/**
 * Sends the collected events and stops the agent's timer when the application goes into the
 * background; restarts the timer it stopped when the application returns.
 */
public class AppFgBgStateListener implements AppStateListener {
	private boolean timerStopped = false;

	@Override
	public synchronized void onAppGoesFg() {
		if (timerStopped && Core.isUemActive())
			Core.startTimerLoop(false);
		timerStopped = false;
	}

	@Override
	public synchronized void onAppGoesBg() {
		if (Core.coreIsReady() && Core.isUemActive()) {
			Core.flushEvents();
			Core.stopTimerLoop();
			timerStopped = true;
		}
	}
}
