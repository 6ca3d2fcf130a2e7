/*
 * Tracks lifecycle user actions for app start and for each Activity, and ties each one to an auto
 * user action whose timer is held while the screen loads. The singleton is made either by the
 * public constructor, which stores itself as theInstance, or lazily by getInstance with no context
 * and lifecycle off. init loads the runtime properties, resolves the app name, starts URL
 * filtering and, when lifecycle is on, registers foreground/background listeners with LcUtility.
 * actionMap finds an open action by key, while actionVector keeps open actions in entry order so
 * the newest is the current one. Going to the background sets isForceClosing and closes all open
 * actions.
 */
package com.elnetec.android.app;

import android.app.Activity;
import android.content.Context;

import com.elnetec.apm.uem.mobile.android.ActionThreadLocal;
import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.AppFgBgStateListener;
import com.elnetec.apm.uem.mobile.android.AutoUemAction;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.LcAction;
import com.elnetec.apm.uem.mobile.android.UemAction;
import com.elnetec.apm.uem.mobile.android.WebReqUrlFilterManager;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.intf.AppStateListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class LcContext
{
	private static final String LOGTAG = Global.LOG_PREFIX + LcContext.class.getSimpleName();
	private static final String APPSTART_ACTION = "AppStartAction";
	private static final String LOADING = "Loading ";

	private static LcContext theInstance = null;
	private LcCallbacks lifecycleCB = null;
	private AtomicBoolean captureMode = new AtomicBoolean(true);
	private AtomicBoolean isForceClosing = new AtomicBoolean(false);

	private static String applId = null;
	private static String applName = null;
	private static AtomicLong sessionIdentifier = null; // incremented on each lifecycle reset
	/**
	 * Static, yet each init replaces it, so building a second LcContext drops every open action
	 * from both collections.
	 */
	private static HashMap<String, LcAction> actionMap = null;
	private static Vector<LcAction> actionVector = null;
	private static Properties autoInstrRuntimeProps = null;

	/**
	 * Used only by getInstance; a null context leaves the name and properties unresolved and
	 * lifecycleCB null, so isLifecycleInEffect is false.
	 */
	private LcContext()
	{
		init(null, false);
	}

	public LcContext(Context ctx, boolean isLifecycle)
	{
		init(ctx, isLifecycle);
		// Assigned only after init finishes.
		theInstance = this;
	}

	private void init(Context ctx, boolean isLifecycle)
	{
		sessionIdentifier = new AtomicLong(0);
		// Cleared so this init reloads the properties from the given context instead of reusing an
		// earlier load.
		autoInstrRuntimeProps = null;
		actionMap = new HashMap<String, LcAction>();
		actionVector = new Vector<LcAction>();
        AdkSettings.getInstance().setContext(ctx);
		// fetchApplLabel loads and caches the properties, so the next getRuntimeProperties call
		// reuses that cache.
		String ai = fetchApplLabel(ctx);
		getAppName(ctx, ai);
		Properties p = getRuntimeProperties(ctx);
		AutoUemAction.setAutoInstrProperties(p);
		initUrlFiltering(p);

		if (isLifecycle)
		{
			lifecycleCB = new LcCallbacks();

			Session.startNewSessionIfNeeded();

			LcUtility.getInstance().registerAppStateListener(new AppStateTracker());
			LcUtility.getInstance().registerAppStateListener(new AppFgBgStateListener());
		}
		else
		{
			Utility.zlogW(LOGTAG, "Lifecycle data collection is NOT in effect");
		}
	}

	private String fetchApplLabel(Context ctx)
	{
		Properties p = getRuntimeProperties(ctx);
		if (p == null)
			return null;
		String ai = p.getProperty("cpwrUEM_startup.sApplId");
		return ai;
	}

	/* starts URL filtering from the runtime properties */
	private void initUrlFiltering(Properties p)
	{
		WebReqUrlFilterManager.start(p);
	}

	/**
	 * A null result is not cached, so a failed load is tried again on the next call; a non-null
	 * cache is returned wrapped as defaults of a new Properties, so getProperty still finds every
	 * key but a caller's setProperty stays local.
	 */
	public static Properties getRuntimeProperties(Context ctx)
	{
		if (autoInstrRuntimeProps == null)
			autoInstrRuntimeProps = LcUtility.loadRuntimeProp(ctx);
			
		if (autoInstrRuntimeProps != null)
			return new Properties(autoInstrRuntimeProps);
		else
			return null;
	}
	
	/**
	 * Once a name is cached it is returned whatever the arguments are; with no cache and a null
	 * context the result is null. An ai of "MyApp" skips the resource lookup and is cached as is,
	 * while a null or empty ai becomes "app_name" and is looked up as a string resource.
	 */
	public String getAppName(Context ctx, String ai)
	{
		String toReturn = null;
		CharSequence appN = ai;	
		if (applName == null && ctx != null)
		{
			if (ai == null || ai.length() < 1)
			{
				ai = "app_name";
				appN = ai;
			}
			/**
			 * if Application ID starts with @string, retrieve the application name from android resource
			 * or, if Application ID is set to default value i.e. "app_name" from android resource
			 */
			if (ai.startsWith("@string") || "app_name".equals(ai))
			{
				try
				{
					int id = ctx.getResources().getIdentifier(ai, "string", ctx.getPackageName());
					appN = ctx.getResources().getText(id);
				}
				catch (Exception ex)
				{
					Utility.zlogW(LOGTAG, "Failed to determine application name");
					// Falls back to the stored app id, then to the ApplicationInfo name, which may
					// itself be null.
					appN = applId != null ? applId : ctx.getApplicationInfo().name; // last ditched effort to find an App Name
				}
			}

			// A null name yields placeholder text that is not cached, so a later call with a
			// context tries again.
			toReturn = appN != null ? appN.toString() : "Application name not yet resolved";
			if (appN != null)
				applName = toReturn;
		}
		else
		{
			toReturn = applName; 
		}
		
        return toReturn;
	}

	/**
	 * Passes no context, so this only returns the cached name or null.
	 */
	public String getAppName()
	{
		
		return getAppName(null, null);
	}

	public void setAppId(String appId)
	{
		applId = appId;
	}
	
	public String getAppId()
	{
		return applId;
	}
	
	public static LcContext getInstance()
	{
		if (theInstance == null)
			theInstance = new LcContext();
		
		return theInstance;
	}

	public boolean isLifecycleInEffect()
	{
		return lifecycleCB != null;
	}

	public void setCaptureMode(boolean isCapture)
	{
		captureMode.set(isCapture);
	}
	
	public boolean getCaptureMode()
	{
		return captureMode.get();
	}
	
	public LcCallbacks getActivityLcCallbacks()
	{
		return lifecycleCB;
	}
	
	/**
	 * Force-closes open actions, restarts event numbering, then moves to the next session
	 * identifier, under the instance lock.
	 */
	public synchronized void resetLifecycleData()
	{
		forceCloseActiveActions("resetLifecycle");
		Utility.resetEventSeqNum();
		sessionIdentifier.incrementAndGet();
	}

	/**
	 * lastElement throws on an empty Vector; that case returns null.
	 */
	public UemAction getCurrentAction()
	{
		try
		{
			UemAction ua = actionVector.lastElement();
			return ua;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Stored under one fixed key, so only one app start action can be found and closed at a time.
	 */
	public void enterAppStartAction()
	{
		if (!getCaptureMode())
			return;
		
		String appNm = getAppName();
		// get or create the auto user action and hold its timer while loading
		AutoUemAction autoAction = getAutoUserAction(LOADING + appNm, 0);
		if (autoAction != null)
		{
			// Holds the auto action open until leaveLcAction restarts its timer.
			autoAction.cancelTimer();
		}
		
		LcAction lcAction = LcAction.enterAction("AppStart " + appNm, autoAction);
		lcAction.setLcEventType(5);
		lcAction.setApplicationName(appNm);
		actionMap.put(APPSTART_ACTION, lcAction);
		actionVector.add(lcAction);
	}

	/**
	 * When updateStartTime reports true, the current auto action is discarded.
	 */
	public void updateAppStartAction()
	{
		if (!getCaptureMode())
			return;

		LcAction lcAction = actionMap.get(APPSTART_ACTION);
		if (lcAction == null)
			return;

		if (lcAction.updateStartTime())
		{
			AutoUemAction autoAction = AutoUemAction.getAutoUemAction();
			if (autoAction != null)
			{
				autoAction.discardAction();
			}
		}
	}

	/**
	 * Not gated by capture mode, so an action entered before capture was turned off can still
	 * close.
	 */
	public void leaveAppStartAction()
	{	
		LcAction lcAction = actionMap.remove(APPSTART_ACTION);

		leaveLcAction(lcAction);
	}

	/**
	 * Creates an action only if none is open for this activity instance, so start and resume after
	 * create reuse the action opened on create.
	 */
	public void enterAction(Activity act, LcDataConstants.LcState state)
	{
		if (act == null)
			return;

		if (!getCaptureMode())
			return;
		
		String key = getId(act);

		LcAction lcact = actionMap.get(key);

		if (lcact == null)
		{
			// get or create the auto user action and hold its timer while loading
			AutoUemAction autoAction = getAutoUserAction(LOADING + act.getClass().getSimpleName(), -1);

			if (autoAction != null)
			{
				autoAction.cancelTimer();
			}
			
			lcact = LcAction.enterAction(getActionName(act,state), autoAction);
			lcact.setActivityName(act.getClass().getSimpleName());
			
			// Any other state leaves the event type unset.
			switch (state)
			{
				case onActivityCreate:
					lcact.setLcEventType(6);
					break;
				case onActivityRestart:
				case onActivityResume:
				case onActivityStart:
					lcact.setLcEventType(26);
					break;
				default:
					break;
			}

			actionMap.put(key, lcact);
			actionVector.add(lcact);
		}
	}

	/**
	 * The state is ignored; closing is by the activity key alone, and a missing key closes
	 * nothing.
	 */
	public void leaveAction(Activity act, LcState state)
	{
		if (act == null)
			return;
		
		String key = getId(act);

		LcAction lcact = actionMap.remove(key);
		leaveLcAction(lcact);
	}

	/**
	 * Order: end the action, restart its parent auto action's timer, then remove it from the
	 * current-action order.
	 */
	private void leaveLcAction(LcAction lcact)
	{
		if (lcact != null)
		{
			lcact.leaveAction();
			startAutoUserActionTimer(lcact);
			actionVector.remove(lcact);
		}
	}
	
	/**
	 * Without an action for this activity the event goes to the newest open action, and it is
	 * dropped when none is open.
	 */
	public void addEvent(Activity act, LcState state)
	{
		if (act == null)
			return;
		
		if (!getCaptureMode())
			return;
		
		String key = getId(act);
		
		LcAction lcact = actionMap.get(key);
		if (lcact == null)
		{
			lcact = (LcAction) getCurrentAction();
		}
		
		if (lcact != null)
		{
			lcact.addChildEvent(state.toString());
			return;
		}
	}

	/**
	 * Simple class name plus identity hash, e.g. "MainActivity" with 12345 gives
	 * "MainActivity12345"; LcUtility uses the same key for activity states.
	 */
	public String getId(Activity act)
	{
		return act.getClass().getSimpleName() + act.hashCode();
	}

	/**
	 * onActivityCreate on MainActivity gives "Display MainActivity"; start and resume give
	 * "Redisplay MainActivity", and every other state, restart included, gives the bare class
	 * name.
	 */
	private String getActionName(Activity act, LcState state)
	{
		switch (state)
		{
			case onActivityCreate:
				return "Display " + act.getClass().getSimpleName();
			case onActivityStart:
			case onActivityResume:
				return "Redisplay " + act.getClass().getSimpleName();
		}
		return act.getClass().getSimpleName();
	}

	/**
	 * An existing auto action is reused as is; the name and validity only apply when a new one has
	 * to be made.
	 */
	private AutoUemAction getAutoUserAction(String actionName, long maxValidityTimeInSecs)
	{
		AutoUemAction autoAction = AutoUemAction.getAutoUemAction();

		if (autoAction == null)
		{
			autoAction = AutoUemAction.createAutoUemAction(actionName, maxValidityTimeInSecs);
		}

		return autoAction;

	}

	/**
	 * Only a parent that is an internal auto action gets its timer restarted; other parents are
	 * left alone.
	 */
	private void startAutoUserActionTimer(LcAction lcact)
	{
		if (lcact == null)
			return;

		UemAction action = lcact.getParentAction();

		if (action != null)
		{
			if (action.isInternalAutoAction())
			{
				AutoUemAction autoAction = (AutoUemAction) action;
				autoAction.startTimer();
			}
		}
	}

    /**
     * Closes thread-local actions and auto actions; actionMap and actionVector are left unchanged
     * here.
     */
    public void forceCloseActiveActions(String cause)
    {
    	if (Global.DEBUG)
            Utility.zlogD(LOGTAG, String.format("%s ... force closed actions due to %s", Thread.currentThread().getName(), cause));
    	ActionThreadLocal.closeAll();
		AutoUemAction.closeAll();
    }

    public boolean isForceClosingActions()
	{
		return isForceClosing.get();
	}

	/**
	 * Created only by init; foreground clears the force-closing flag, background sets it and then
	 * closes every active action.
	 */
	public static class AppStateTracker implements AppStateListener
	{
		private AppStateTracker()
		{
		}

		@Override
		public void onAppGoesFg()
		{
			if (Global.DEBUG)
				Utility.zlogD(LOGTAG, applName + " returns to fg");
			LcContext theContext = LcContext.getInstance();
			theContext.isForceClosing.set(false);
		}
		
		@Override
		public void onAppGoesBg()
		{
			if (Global.DEBUG)
				Utility.zlogD(LOGTAG, applName + " goes into bg");
			LcContext theContext = LcContext.getInstance();
			theContext.isForceClosing.set(true);
			theContext.forceCloseActiveActions("GoingBg");
		}
	}

}
