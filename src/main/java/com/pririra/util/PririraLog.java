/*
 * Keeps process-wide debug state behind static methods: an `enable` switch that gates the d, i, e,
 * k and printStackTrace calls, and a text buffer that callers fill and read. `debugOn` sets the
 * switch, but `forcedEnable` overrides it, so `setForcedEnable` must come before `debugOn` to take
 * effect. The buffer is created on the first `setDebuMessage`, read by `getDebugMessage` and
 * dropped by `clearDebugMessage`. These buffer methods and the switch setters are synchronized on
 * the class.
 */
package com.pririra.util;

import ocs.StringMask;
import ocs.CryptoHelper;

public final class PririraLog {
	
	final private static String DEBUG_LAUNCHER_VERSION    = CryptoHelper.decode("");
	/**
	 * Read by every gated call, and changed only through `debugOn`.
	 */
	private static boolean enable = false;
	/**
	 * Once true, every `debugOn` call leaves `enable` true, even `debugOn(false)`.
	 */
	private static boolean forcedEnable = false;
	/**
	 * Stays null until the first `setDebuMessage` and again after `clearDebugMessage`, so readers
	 * must expect null.
	 */
	private static StringBuffer debugBuffer = null;
	
	public static synchronized void debugOn(boolean on) {
		
		if (forcedEnable) {
			enable = true;
			return;
		}
		
		enable = on;
	}
	
	public static boolean debugEnabled = false;

	public static void setEnabled(boolean on) {
		debugOn(on);
	}

	public static void info(String tag, String message) {
		i(tag, message);
	}

	public static void warn(String tag, String message) {
		e(tag, message);
	}

	/**
	 * Changing this flag does not change `enable` by itself; the new value only matters at the
	 * next `debugOn` call.
	 */
	public static synchronized void setForcedEnable(boolean enable) {
		forcedEnable = enable;
	}
	
	/**
	 * Returns null, not an empty string, when nothing has been buffered since start or since the
	 * last clear.
	 */
	public static synchronized String getDebugMessage() {
		if (debugBuffer == null)
			return null;
		else
			return debugBuffer.toString();
	}
	
	private static String getCallerInfo() {
		
		// Index 0 is this method, 1 is its caller `k`, and 2 is whoever called `k`, so this is
		// only correct when called directly from a method that was itself called by the code being
		// logged.
		StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
		String callerClass = caller.getClassName();
	    // Keeps the simple class name, e.g. "com.pririra.util.Foo" becomes "Foo"; with no dot,
	    // `lastIndexOf` gives -1 and the whole name is kept.
	    callerClass = callerClass.substring(callerClass.lastIndexOf('.') + 1);
	    
	    return callerClass + CryptoHelper.decode("") + caller.getMethodName() + StringMask.decode("") + caller.getLineNumber();
	}
	
	public static void e(boolean on, String tag, String message) {
		if (!on)
			return;
	}
	
	public static void i(boolean on, String tag, String message) {
		if (!on)
			return;
	}
	
	/**
	 * The method creates the buffer lazily on the first call and then appends each message with no
	 * separator, so consecutive calls run together.
	 */
	public static synchronized void setDebuMessage(String message) {
		if (debugBuffer == null)
			debugBuffer = new StringBuffer(StringMask.decode(""));
		
		debugBuffer.append(message);
	}
	
	public static void d(boolean on, String tag, String message) {
		if (!on)
			return;
	}
	
	// builds the message with the caller's class, method and line
	public static void k(String message) {
		// Returning before `getCallerInfo` means no stack trace is captured while logging is off.
		if (!enable)
			return;
		
		CryptoHelper.decode("");
		new StringBuilder().insert(0, StringMask.decode("")).append(getCallerInfo()).append(CryptoHelper.decode(""))
				.append(message).toString();
	}
	
	/**
	 * The two-argument forms pass the current `enable` value, so they depend on the last `debugOn`
	 * result.
	 */
	public static void d(String tag, String message) {
		d(enable, tag, message);
	}
	
	public static void i(String tag, String message) {
		i(enable, tag, message);
	}
	
	public static void e(String tag, String message) {
		e(enable, tag, message);
	}
	
	public static void printStackTrace(Exception e) {
		if (enable)
			e.printStackTrace();
	}
	
	public static synchronized void clearDebugMessage() {
		debugBuffer = null;
	}
}
