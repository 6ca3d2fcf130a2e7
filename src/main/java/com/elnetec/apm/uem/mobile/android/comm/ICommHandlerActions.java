/*
 * Operations a request executor offers. CommHandler creates a new implementing instance by class
 * name for each call, so implementations need an accessible no-argument constructor.
 */
package com.elnetec.apm.uem.mobile.android.comm;

import android.os.Handler;

import com.elnetec.apm.uem.mobile.android.AdkSettings;

import java.util.Map;

public interface ICommHandlerActions {
	public void sendBeacon(Handler uiViewHandler, long eventID, AdkSettings settings);

	public int sendCrashFile(AdkSettings settings, String filePath, Map<String, String> headers);

	public void sendData(Handler uiViewHandler, long eventID, AdkSettings settings,
			Map<String, String> headers, String beaconString);
}
