/*
 * Singleton that loads one request-executor class by name and hands each send to it. init picks
 * the ReactiveX-based or the plain executor and can be called again to switch; the constructor
 * calls init(false), so the plain one is the default. Each send builds a fresh executor by
 * reflection, so no executor state carries over between calls. Any exception from creating or
 * running the executor is logged and swallowed.
 */
package com.elnetec.apm.uem.mobile.android.comm;

import android.os.Handler;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Map;

public class CommHandler {
    private final static String LOGTAG = "CommHandler";
    private final static String NEW_OBJ_ERROR = "Failed to create a CommHandler required object";

    /**
     * Built eagerly at class load, so init(false) has already run before getInstance first
     * returns.
     */
    private static CommHandler theInstance = new CommHandler();
    private Class<ICommHandlerActions> httpActionClass;

    private CommHandler() {
        init(false);
    }

    public static CommHandler getInstance() {
    	return theInstance;
    }

    @SuppressWarnings("unchecked")
    public boolean init(final boolean withReactiveX) {
    	try {
    		if (withReactiveX)
    			httpActionClass = (Class<ICommHandlerActions>) Class.forName("com.elnetec.apm.uem.mobile.android.comm.rx.RequestExecutor");
    		else
    			httpActionClass = (Class<ICommHandlerActions>) Class.forName("com.elnetec.apm.uem.mobile.android.comm.dt.RequestExecutor");
    		return true;
    	} catch (Exception e) {
    		// httpActionClass keeps its earlier value, null at first, so later sends fail inside
    		// their own try and only log.
    		Utility.zlogE(LOGTAG, "Failed to initialize CommHandler", e);
    		return false;
    	}
    }

    public void sendBeacon(Handler uiViewHandler, long eventID, AdkSettings settings) {
    	try {
    		httpActionClass.newInstance().sendBeacon(uiViewHandler, eventID, settings);
    	} catch (Exception e) {
        	Utility.zlogE(LOGTAG, NEW_OBJ_ERROR, e);
    	}
    }

    public void sendData(Handler uiViewHandler, long eventID, AdkSettings settings, Map<String, String> headers, String beaconString) {
    	try {
    		httpActionClass.newInstance().sendData(uiViewHandler, eventID, settings, headers, beaconString);
    	} catch (Exception e) {
        	Utility.zlogE(LOGTAG, NEW_OBJ_ERROR, e);
    	}
    }

    public int sendCrashFile(AdkSettings settings, String filePath, Map<String, String> headers) {
    	try {
    		return httpActionClass.newInstance().sendCrashFile(settings, filePath, headers);
    	} catch (Exception e) {
        	Utility.zlogE(LOGTAG, NEW_OBJ_ERROR, e);
    	}
    	// Reached only when creating or calling the executor threw.
    	return -1;
    }
}
