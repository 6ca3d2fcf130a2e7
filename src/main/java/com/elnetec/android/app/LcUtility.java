/*
 * Turns Activity lifecycle changes into app foreground and background transitions and loads the
 * runtime property file from assets. setActivityStateChange records each activity's latest state
 * under LcContext's key. A start after a background transition notifies listeners of the
 * foreground, and a stop decides whether the app left the foreground and notifies them. Listeners
 * run in registration order.
 */
package com.elnetec.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public final class LcUtility
{
	private static final String LOGTAG = Global.LOG_PREFIX + LcUtility.class.getSimpleName();
	private static final LcUtility theInstance = new LcUtility();
	/**
	 * Entries are removed on stop and destroy, so it holds activities that have not yet stopped,
	 * plus the one being stopped during the check.
	 */
	private static final Hashtable<String, LcState> activityState = new Hashtable<String, LcState>();

	private ArrayList<AppStateListener> appStatelisteners = new ArrayList<AppStateListener>(2);

	//Simple name of the last Activity that reached onActivityStart
	private String currentActivityName;

	/**
	 * Set when a stop is judged to leave the foreground and cleared by the next start.
	 */
	private boolean applInBg = false;
	/**
	 * Once getRunningTasks throws, it is never called again.
	 */
	private boolean tryGetTask = true;
	
	private LcUtility()
	{
	}

	public static LcUtility getInstance()
	{
		return theInstance;
	}

	public String getCurrentActivityName()
	{
		return currentActivityName;
	}

	public void registerAppStateListener(AppStateListener listener)
	{
		if (appStatelisteners != null)
			appStatelisteners.add(listener);
	}

	public void setActivityStateChange(Activity act, LcState state)
	{
		if (act == null || state == null)
			return;

		LcContext theCtx = LcContext.getInstance();
		String key = theCtx.getId(act);
		// Put before the switch, so a stopping activity is seen as onActivityStop while
		// isAppGoingBg runs, then removed.
		activityState.put(key, state);

		switch (state)
		{
			case onActivityStart:
				currentActivityName = act.getClass().getSimpleName();
				// Foreground is reported only after a background transition, so the first start
				// notifies no one.
				if (applInBg)
				{
					for (AppStateListener listener : appStatelisteners)
						listener.onAppGoesFg();
					applInBg = false;
				}
				break;
			case onActivityStop:
			{
				applInBg = isAppGoingBg(act.getApplicationContext(), act.isFinishing(), act.isTaskRoot());
				if (applInBg)
				{
					for (AppStateListener listener : appStatelisteners)
						listener.onAppGoesBg();
				}
				activityState.remove(key);
				break;
			}
			case onActivityDestroy:
				activityState.remove(key);
				break;
		}
	}

	/**
	 * Below Lollipop, the app counts as background when the top task's top activity belongs to
	 * another package; without task info the state table decides.
	 */
	private boolean isAppGoingBg(Context ctx, boolean isFinishing, boolean isTaskRoot)
	{
		boolean result = false;
		List<RunningTaskInfo> taskInfo = null;

		if (tryGetTask && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null)
			{
				try
				{
					taskInfo = am.getRunningTasks(1);
				} 
				catch (Exception ex)
				{
					tryGetTask = false;
				}
			}
		}

		if (taskInfo != null && !taskInfo.isEmpty())
		{
			ComponentName task = taskInfo.get(0).topActivity;
			result = !task.getPackageName().equals(ctx.getPackageName());
		}
		else 
		{
			result = isAppGoingBg(isFinishing, isTaskRoot);
		}

		applInBg = result;
			
		return result;
	}

	/**
	 * A finishing task root with at most one tracked activity means the app is exiting. Otherwise
	 * every tracked state must be onActivityStop: A stopping while B is resumed gives false, and
	 * an empty table gives true.
	 */
	private boolean isAppGoingBg(boolean isFinishing, boolean isTaskRoot)
	{
		boolean isAppExiting = false;

		if (isFinishing && isTaskRoot)
		{
			if (activityState.size() <= 1)
			{
				isAppExiting = true;
				if (Global.DEBUG)
					Utility.zlogD(LOGTAG, "App is exiting");
				return isAppExiting;
			}
		}

		for (Enumeration<LcState> elem = activityState.elements(); elem.hasMoreElements();)
		{
			LcState s = elem.nextElement();
			if (!s.equals(LcState.onActivityStop))
				return false;
		}

		// All tracked activities are stopped, so the app is going into the background
		return true;
	}

	/**
	 * Returns null for a null context, a missing or unreadable file, or a file with no entries;
	 * the stream is closed in every case.
	 */
	public static Properties loadRuntimeProp(Context ctx)
	{
		if (ctx == null)
			return null;

		Properties props = null;

		InputStream is = null;
		try
		{
			is = ctx.getAssets().open("cpwrUEM-instr-runtime.properties");

			Properties p = new Properties();
			p.load(is);
			if (!p.isEmpty())
				props = p;
		}
		catch (Exception ex)
		{
			if (Global.DEBUG)
			{
				Utility.zlogI(LOGTAG,"Runtime property file not found... " + ex.toString());
			}
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException closeex)
				{
				}
			}
		}

		return props;
	}
}
