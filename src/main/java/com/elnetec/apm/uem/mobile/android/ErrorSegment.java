package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

/**
 * An error reported by the application: its name and the error text.
 */
public class ErrorSegment extends CustomSegment {
	public ErrorSegment(String name, String error, long parentTagId) {
		super(name, 10, parentTagId);
		this.value = error;
		setLcEventType(LcDataConstants.LC_ERROR_STR);
	}
}
