package com.elnetec.android.app;

import android.app.Activity;
import android.os.Bundle;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;

/**
 * The lifecycle events the forwarding bases (Application, *Activity) hand on: the application's creation
 * opens the "AppStart" action; an activity's creation, start or resume opens its "Display"/"Redisplay"
 * action, each event is added to it, and its post-resume leaves it (and the AppStart action).
 */
public final class LcCallbacks {

	LcCallbacks() {
	}

	public void onApplicationCreate(String appName) {
		LcContext.getInstance().enterAppStartAction();
	}

	public void onActivityCreate(Activity act, Bundle savedInstanceState) {
		LcContext.getInstance().updateAppStartAction();
		handle(act, LcState.onActivityCreate, true);
	}

	public void onActivityPostCreate(Activity act, Bundle savedInstanceState) {
		handle(act, LcState.onActivityPostCreate, false);
	}

	public void onActivityRestart(Activity act) {
		handle(act, LcState.onActivityRestart, false);
	}

	public void onActivityStart(Activity act) {
		handle(act, LcState.onActivityStart, true);
	}

	public void onActivityResume(Activity act) {
		handle(act, LcState.onActivityResume, true);
	}

	public void onActivityPostResume(Activity act) {
		handle(act, LcState.onActivityPostResume, false);
		LcContext.getInstance().leaveAction(act, LcState.onActivityPostResume);
		LcContext.getInstance().leaveAppStartAction();
	}

	public void onActivityPause(Activity act) {
		handle(act, LcState.onActivityPause, false);
	}

	public void onActivityStop(Activity act) {
		handle(act, LcState.onActivityStop, false);
	}

	public void onActivityDestroy(Activity act) {
		handle(act, LcState.onActivityDestroy, false);
	}

	private void handle(Activity act, LcState state, boolean enter) {
		LcUtility.getInstance().setActivityStateChange(act, state);
		if (enter)
			LcContext.getInstance().enterAction(act, state);
		LcContext.getInstance().addEvent(act, state);
	}
}
