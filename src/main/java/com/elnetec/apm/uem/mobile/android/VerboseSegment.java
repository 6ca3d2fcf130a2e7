/*
 * Builds the 'o:v' record text from the session start time and the device memory size and
 * manufacturer taken from the shared metrics singleton. A running-time value is captured from the
 * session when the session is set, and it is written only when Core.isPremium() is false. The
 * Ruxit form of the segment is always an empty builder.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;

// carries details of the running session and the device in an 'o:v' record
public class VerboseSegment extends Segment {
	private static AndroidMetrics metrics = AndroidMetrics.getInstance();

	public Session session = null;
	private long notUsedButCantDelete;

	public VerboseSegment() {
		// this one is always called with the current session
		update(Session.currentSession());
	}

	/**
	 * The running time is captured only when a different session object arrives, so calling again
	 * with the same session keeps the earlier value, and a null session throws
	 * NullPointerException.
	 */
	public void update(Session session) {
		if (this.session!= session) {			
			this.session = session;
			this.notUsedButCantDelete = this.session.getRunningTime();
		}
	}
	
	@Override
	public StringBuilder buildDtMessage() {
		StringBuilder sb = new StringBuilder("{o:v");
		sb.append("|vv:2");
		sb.append("|b:" + session.getStartTime());
		sb.append("|k:" + metrics.deviceMemorySize);
		sb.append("|x:" + filter(metrics.manufacturer));
		// The 'f' field appears only for non-premium use and holds the running time captured at
		// the last session change, not the current one.
		if (!Core.isPremium()) {
			sb.append("|f:" + this.notUsedButCantDelete);
		}
		sb.append("}");
		
		return sb;
	}

	@Override
	public StringBuilder buildRuxitMessage() {
		StringBuilder sb = new StringBuilder();
		return sb;
	}
}
