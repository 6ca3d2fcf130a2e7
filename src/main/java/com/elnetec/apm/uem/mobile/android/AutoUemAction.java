package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The action the agent opens by itself while the application loads an activity ("Loading X"). It is left
 * a short while after its lifecycle actions are done (property cpwrUEM_instr.autoActionTimeout, ms), or at
 * the latest after its maximum validity time when one is given.
 */
public class AutoUemAction extends UemAction {
	private static final String TAG = Global.LOG_PREFIX + AutoUemAction.class.getSimpleName();
	private static final String PROP_TIMEOUT = "cpwrUEM_instr.autoActionTimeout";
	private static final Timer timer = new Timer("AutoUemAction", true);
	private static long timeoutMs = 1000;
	private static AutoUemAction current;

	private TimerTask closeTask;

	private AutoUemAction(String name) {
		super(name, 0);
	}

	public static void setAutoInstrProperties(Properties props) {
		if (props == null)
			return;
		String timeout = props.getProperty(PROP_TIMEOUT);
		if (timeout != null) {
			Integer ms = Utility.parseInt(PROP_TIMEOUT, timeout, 0, Integer.MAX_VALUE);
			if (ms != null)
				timeoutMs = ms;
		}
	}

	public static synchronized AutoUemAction getAutoUemAction() {
		return current;
	}

	public static synchronized AutoUemAction createAutoUemAction(String name, long maxValidityTimeInSecs) {
		AutoUemAction action = new AutoUemAction(name);
		current = action;
		Core.addEvent(name, 1, null, 0, action);
		if (maxValidityTimeInSecs > 0)
			action.schedule(maxValidityTimeInSecs * 1000);
		return action;
	}

	public static void closeAll() {
		AutoUemAction action = getAutoUemAction();
		if (action != null)
			action.leaveAction();
	}

	@Override
	public boolean isInternalAutoAction() {
		return true;
	}

	public synchronized void cancelTimer() {
		if (closeTask != null)
			closeTask.cancel();
		closeTask = null;
	}

	public void startTimer() {
		schedule(timeoutMs);
	}

	private synchronized void schedule(long delayMs) {
		cancelTimer();
		closeTask = new TimerTask() {
			@Override
			public void run() {
				leaveAction();
			}
		};
		timer.schedule(closeTask, delayMs);
	}

	/** Drops the action without sending it. */
	public void discardAction() {
		cancelTimer();
		release();
		finalized = true;
		Core.removeFromCalloutTable(this);
	}

	@Override
	public int leaveAction() {
		cancelTimer();
		release();
		return super.leaveAction();
	}

	private void release() {
		synchronized (AutoUemAction.class) {
			if (current == this)
				current = null;
		}
	}
}
