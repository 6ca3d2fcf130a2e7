package com.elnetec.apm.uem.mobile.android.data;

/**
 * LcData related constants
 */
public class LcDataConstants {
	public static final String AT_SEPARATOR = "@";
	public static final int LC_APPSTART_EVENT = 5;
	public static final int LC_CRASH_EVENT = 3;
	public static final int LC_ERROR_INT = 01;
	public static final int LC_ERROR_STR = 28;
	public static final int LC_FORMLOAD_EVENT = 6;
	public static final int LC_FORM_REDISPLAY = 26;
	public static final int LC_NAME_EVENT = 10;
	public static final int LC_ACTION_INTERVAL = 11;
	public static final int LC_CUSTOM_VALUE_INT = 12;
	public static final int LC_CUSTOM_VALUE_STR = 25;
	public static final int LC_CUSTOM_VALUE_DBL = 27;
	public static final int LC_WEB_REQUEST = 30;
	
	public static final String LC_PURGE_PREFIX = "Purge_";
	public static final String LC_FORMLOAD_PREFIX = "Display ";
	public static final String LC_REDISPLAY_PREFIX = "Redisplay ";
	public static final String LC_APPSTART_PREFIX = "AppStart ";
	public static final String LC_CRASH_PREFIX = "Crash ";
	public static final String LC_SESSION_PREFIX = "Session_";
	
	public static final int DEF_STACKTRACE_LINES = 10;
	public static final String STACKTRACE_ENCODE_DELIMITER = "!:-:!";

	/**
	 * Lifecycle callback states of the application and its activities.
	 */
	public enum LcState {
		/**
		 * Application onCreate() Callback
		 */
		onApplicationCreate(),
		/**
		 * Application onPostCreate() Callback.
		 */
		onApplicationPostCreate(),
		/**
		 * Used by Activity onCreate() Callback.
		 */
		onActivityCreate(),
		/**
		 * Activity onPostCreate() Callback.
		 */
		onActivityPostCreate(),
		/**
		 * Activity onStart() Callback.
		 */
		onActivityStart(),
		/**
		 * Activity onRestart() Callback.
		 * 
		 */
		onActivityRestart(),
		/**
		 * Activity onResume() Callback.
		 */
		onActivityResume(),
		/**
		 * Activity onPostResume() Callback.
		 */
		onActivityPostResume(),
		/**
		 * Activity onPause() Callback.
		 */
		onActivityPause(),
		/**
		 * Activity onStop() Callback.
		 */
		onActivityStop(),
		/**
		 * Activity onDestroy() Callback.
		 */
		onActivityDestroy();

		private LcState() {
		}
	}
}
