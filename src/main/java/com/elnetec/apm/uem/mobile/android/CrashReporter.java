package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.crash.CrashProcessor;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * Reports an uncaught exception as a crash event (name and short stack trace), then sends the events.
 */
public class CrashReporter implements CrashListener {
	private String packageFilter;

	public void setPackageFilter(String packageFilter) {
		this.packageFilter = packageFilter;
	}

	@Override
	public void notifyCrash(Thread thread, Throwable ex, final long crashTime) {
		if (!Core.shouldSendCrashData())
			return;
		CrashProcessor processor = new CrashProcessor(ex, packageFilter);
		Core.addEvent(LcDataConstants.LC_CRASH_PREFIX + processor.getExClassName(), 11, processor.toString(), 0, null);
		Core.flushEvents();
	}
}
