/*
 * Builds the "c" record of the message, which carries the visitor, session and application
 * identifiers together with device and network metrics. The identifiers come from the constructor
 * and setSessionId. The device and network metrics come from the shared AndroidMetrics singleton.
 * update() refreshes those metrics at most once in any five-second window. setGpsLocation stores a
 * formatted location string. buildDtMessage writes extra account fields for the free edition;
 * otherwise it writes a placeholder timestamp token.
 */
package com.elnetec.apm.uem.mobile.android;

import android.location.Location;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;
import com.elnetec.apm.uem.mobile.android.util.Utility;

public class CommonSegment extends Segment {
	private static final String	TAG						= Global.LOG_PREFIX + CommonSegment.class.getSimpleName();
	private static AndroidMetrics metrics = AndroidMetrics.getInstance();
	private static AdkSettings settings = AdkSettings.getInstance();

	// minimum interval between common metric updates, in milliseconds
	private	final 	long		OCUPDT_STALE			= 5000;

	// Common Dynatrace Properties
	private 		String									mocbApplId						= "";
	private 		String									moctAgentApiVersion;
	private 		String									mochApplName;
	/**
	 * Boxed IDs: mocdSessionId stays null until setSessionId is called, so buildDtMessage writes
	 * "d:null" before that.
	 */
	private			Long									moccVisitorId;
	private			Long									mocdSessionId;
	/**
	 * Starts at 0, so the first update() sees a huge elapsed time and always refreshes.
	 */
	private			Long									lastOcUpdate					= 0L;
	private 		String 									mockDeviceLocation 				= "";

	public CommonSegment(long visitorId) {
		moctAgentApiVersion 		= 	Version.getVersion() + "." + Version.getBuildNumber();
		moccVisitorId              	= 	visitorId;
		mocbApplId             		= 	AdkSettings.getInstance().applicationId;
		mochApplName				= 	LcContext.getInstance().getAppName(settings.getContext(), null);
	}

	public void update(boolean android) {
		// Example: last refresh at 10000 ms and now 15000 gives elapsed 5000, which is skipped; at
		// 15001 the refresh runs. A gap of exactly 5000 still counts as fresh.
		Long elapsed = System.currentTimeMillis() - lastOcUpdate;
		if (elapsed <= OCUPDT_STALE) {
			return;
		}
		lastOcUpdate = System.currentTimeMillis();
		metrics.updateCommonMetrics();
	}

	/**
	 * Update GPS Location details
	 * 
	 * @param location
	 */
	public void setGpsLocation(Location location) {
		// Locale.US keeps "." as the decimal separator whatever the device locale is. Example:
		// 48.2081743, 16.3738189 gives "48.20817X16.37382".
		if (location != null) {
			// round off to the 5th digit after "."
			mockDeviceLocation = String.format(java.util.Locale.US, "%3.5fX%3.5f", location.getLatitude(), location.getLongitude());
		} else {
			// A null location clears any earlier value, so the k field is written as the filtered
			// empty string.
			mockDeviceLocation = "";
		}
		if (Global.DEBUG) {
			Utility.zlogD(TAG, "GPS/Network getLastKnownLocation mockDeviceLocation:" + mockDeviceLocation);
		}
	}

	@Override
	public StringBuilder buildDtMessage() {
		StringBuilder b = new StringBuilder();

		b.append("{o:" + "c");

		b.append("|" + "vv:2");

		b.append("|" + "b:" + filter(mocbApplId));
		b.append("|" + "c:" + moccVisitorId);
		b.append("|" + "d:" + mocdSessionId);
		b.append("|" + "g:" + filter(metrics.connectionType));
		b.append("|" + "h:" + filter(mochApplName));
		b.append("|" + "i:" + metrics.screenWidth);
		b.append("|" + "j:" + metrics.screenHeight);
		b.append("|" + "k:" + filter(mockDeviceLocation));
		b.append("|" + "n:" + filter(metrics.networkProtocol));
		b.append("|" + "p:" + metrics.networkSignalStrength);
		b.append("|" + "q:" + metrics.deviceOrientation);
		b.append("|" + "u:" + filter(metrics.operatingSystem));
		b.append("|" + "v:" + filter(metrics.cpuInformation));
		b.append("|" + "x:" + metrics.batteryStrength);
		b.append("|" + "y:" + metrics.numOfAppsExecuting);
		b.append("|" + "z:" + metrics.deviceMemoryFreePercent);
		
		// modelId is appended without filter(), unlike the other string fields.
		b.append("|" + "w2:" + metrics.modelId);

		// The free edition adds the account id, sample rate, a fixed s value, the agent version
		// and the device type. Other editions write only the literal token __tsNow__ under s.
		if (settings.isFreeEdition()) {
			b.append("|" + "a:" + filter(settings.getFreeAccountId()));
			b.append("|" + "r:" + settings.getSampleRate());
			b.append("|" + "s:1.0");
			b.append("|" + "t:" + filter(moctAgentApiVersion));
			b.append("|" + "w:" + filter(metrics.deviceType));
		} else {
			b.append("|" + "s:__tsNow__");
		}
		
		b.append("}");

		return b;
	}

	@Override
	public StringBuilder buildRuxitMessage() {
		StringBuilder b = new StringBuilder();

		return b;
	}

	public Long getSessionId() {
		return mocdSessionId;
	}

	/**
	 * A primitive argument is boxed, so once this has been called the session id is never null.
	 */
	public void setSessionId(long sessionId) {
		mocdSessionId = sessionId;
	}

	public String getApplicationId() {
		return mocbApplId;
	}

	public Long getVisitorId() {
		return moccVisitorId;
	}
}
