package com.elnetec.apm.uem.mobile.android.crash;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;
import com.elnetec.apm.uem.mobile.android.util.Utility;

/**
 * This class process the uncaught exception or error, and provide various info
 * extracted from the crash.
 */
public class CrashProcessor {
	// This is the name of the Crash processor tag used to identify logs
	private static final String LOGTAG = Global.LOG_PREFIX + CrashProcessor.class.getSimpleName();

	private Throwable throwable;
	private String reason = null;
	private String method = null;
	private int lineNum = -1;
	private String packagePrefix;

	/**
	 * @param thread The thread in which crash happened
	 * @param ex The exception responsible for the crash
	 */
	public CrashProcessor(Thread thread, Throwable ex) {
		init(thread, ex, null);
	}

	/**
	 * Constructs CrashProcessor
	 *
	 * @param ex the Throwable responsible for the crash
	 * @param pkgPrefix the package prefix expected in the relevant crash
	 *        stack trace element.
	 */
	public CrashProcessor(Throwable ex, String pkgPrefix) {
		init(null, ex, pkgPrefix);
	}

	/**
	 * Initialize a new CrashProcessor instance
	 *
	 * @param thread the Thread object causing the exception, and
	 *        allowed to be null.
	 * @param ex The Throwable object causing the Crash.
	 * @param pkgPrefix The preference package prefix for detecting relevant
	 *        crash code line.
	 */
	private void init(Thread thread, Throwable ex, String pkgPrefix) {
		if (ex == null)
			throw new IllegalArgumentException("Expect a non null throwable!");
		
		this.throwable = ex;
		this.packagePrefix = pkgPrefix;
		process(thread);
	}

	/*
	 * Process the given exception and extract the crash reason and source line.
	 *
	 * @param thread The Thread in which Crash happened, and it is allowed to be
	 * null.
	 */
	private void process(Thread thread) {
		String threadInfo = (thread != null) ? (" (in thread " + thread.getName() + ") ...") : "";
		if (Global.DEBUG) Utility.zlogE(LOGTAG, String.format("Processing exception %s", threadInfo), throwable);
		
		reason = throwable.toString();
		parseCodeLine(packagePrefix);
	}

	/*
	 * Determine the crash method and line number from the stack trace of the cause.
	 *
	 * Without a package prefix the top element is chosen; otherwise the first
	 * element whose class name starts with the prefix is chosen.
	 */
	private void parseCodeLine(String packagePrefix) {
		StackTraceElement[] stes = getTheCause().getStackTrace();
		if (stes == null || stes.length < 1)
			return;
		lineNum = -1;
		try {
			for (int i = 0; i < stes.length; i++) {
				StackTraceElement ste = stes[i];
				if (packagePrefix == null) {
					setSourceLineInfo(ste);
					break;
				}
				
				String className = ste.getClassName();
				if (className.startsWith(packagePrefix)) {
					setSourceLineInfo(ste);
					break;
				}
			}

			// If package prefix is specified, and we could not find relevant
			// line number, then just use the top one.
			if (packagePrefix != null && lineNum < 0) {
				setSourceLineInfo(stes[0]);
			}
		} catch (Exception ex) {
			Utility.zlogW(LOGTAG, "Failed to determined the crash method ... " + ex);
		}
	}
	
	private void setSourceLineInfo(StackTraceElement stElement) {
		lineNum = stElement.getLineNumber();
		method = stElement.getClassName() + "." + stElement.getMethodName();
		return;
	}

	/**
	 * Return crash Exception Type
	 *
	 * @return the name of the exception type
	 */
	public String getExClassName() {
		return throwable.getClass().getName();
	}

	/**
	 * Return crash Reason
	 *
	 * @return the short reason of the crash
	 */
	public String getReason() {
		return reason + " near/at " + getSourceLine();
	}

	/**
	 * Return crash source line info
	 *
	 * @return the <code>method_class_name:line_number</code> info
	 */
	public String getSourceLine() {
		return getSourceLine(packagePrefix);
	}

	/**
	 * Return crash source line info
	 *
	 * @param pkgPrefix The preference package prefix for detecting relevant
	 *        crash code line.
	 * @return the <code>method_class_name:lineNumber</code> info
	 */
	public String getSourceLine(String pkgPrefix) {
		if (pkgPrefix != null)
			parseCodeLine(pkgPrefix);
		return method + ":" + lineNum;
	}

	/**
	 * Return detail crash information
	 *
	 * @param stackLimit line limit of the stack trace element to be collected.
	 *        if <= 0, collect the complete stack trace.
	 * @return a StringBuilder with the crash reason followed by the stack trace
	 *         information.
	 */
	public StringBuilder getStackTrace(int stackLimit) {
		if (stackLimit > 0)
			return getShortStackTrace(stackLimit);

		StringBuilder sb = new StringBuilder(getReason() + LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
		// Walk the cause chain starting from TheCause.
		Throwable cause = getTheCause();
		while (cause != null) {
			sb.append("Caused by: " + cause.toString() + LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
			StackTraceElement[] stackTraceElements = cause.getStackTrace();
			for (int i = 0; i < stackTraceElements.length; i++) {
				sb.append("  at " + stackTraceElements[i] + LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
			}
			cause = cause.getCause();
		}
		return sb;
	}

	/**
	 * Compose crash stack trace with line number limitation
	 *
	 * @param stackLimit the deep limitation of stack trace
	 * @return the short stack trace information
	 */
	private StringBuilder getShortStackTrace(int stackLimit) {
		StringBuilder sb = new StringBuilder(getReason() + LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
		StackTraceElement[] stackTraceElements = getTheCause().getStackTrace();
		if (stackLimit > stackTraceElements.length)
			stackLimit = stackTraceElements.length;
		
		for (int i = 0; i < stackLimit; i++) {
			sb.append("at " + stackTraceElements[i] + LcDataConstants.STACKTRACE_ENCODE_DELIMITER);
		}
		return sb;
	}

	/**
	 * Return the direct cause of this Throwable, if any.
	 *
	 * @return The Throwable responsible for crash, which can be this instance
	 *         itself or its cause.
	 */
	private Throwable getTheCause() {
		Throwable cs = throwable.getCause();
		return (cs == null) ? throwable : cs;
	}
	
	@Override
	public String toString() {
		return getExClassName() + LcDataConstants.STACKTRACE_ENCODE_DELIMITER + getStackTrace(10).toString();
	}
}
