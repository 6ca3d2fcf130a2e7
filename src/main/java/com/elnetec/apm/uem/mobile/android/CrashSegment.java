package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * A crash of the application: its name and the encoded stack trace.
 */
public class CrashSegment extends CustomSegment {
	public CrashSegment(String name, String stackTrace, long parentTagId) {
		super(name, 11, parentTagId);
		this.value = stackTrace;
		setLcEventType(LcDataConstants.LC_CRASH_EVENT);
	}
}
