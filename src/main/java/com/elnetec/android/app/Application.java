/*
 * Sets up lifecycle monitoring at process start: onCreate reads runtime properties, builds the
 * shared LcContext, reports application creation when monitoring is on, and, when properties were
 * found, passes the application to a separately loaded callback class by reflection. The first
 * constructed instance is kept statically for getCpwrAppInstance.
 */
package com.elnetec.android.app;

import android.content.Context;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.lang.reflect.Method;
import java.util.Properties;

public class Application extends android.app.Application {

	private static Application theInstance = null;

	public Application() {
		// Only the first instance is recorded; later ones leave the field unchanged.
		if (theInstance == null) {
			theInstance = this;
		}
	}

	private void init(boolean monitoringEnabled) {
		new LcContext(getApplicationContext(), monitoringEnabled);
	}

	public static final Application getCpwrAppInstance() {
		return theInstance;
	}

	@Override
	public void onCreate() {
		Context context = getApplicationContext();
		if (context == null) {
			Utility.zlogW(LOGTAG, "Failed to initialize ... application context is required");
		} else {
			Properties props = LcContext.getRuntimeProperties(context);
			// No properties turns monitoring on; with properties, an absent or non-"true" value
			// gives false, as Boolean.valueOf(null) is false.
			boolean monitoringEnabled = (props != null ? Boolean.valueOf(props.getProperty("cpwrUEM_instr.lifecycleMonitoring")) : true); //default
			init(monitoringEnabled);
			if (monitoringEnabled) {
				LcContext.getInstance().getActivityLcCallbacks().onApplicationCreate(LcContext.getInstance().getAppName());
			}
			if (props != null) {
				/*
				 * Notify the auto-instrumentation callback class by reflection.
				 */
				try {
					Class<?> adkClz = Class.forName("com.cpwr.apm.common.android.adk.Callback");
					Method startAgentMethd = adkClz.getDeclaredMethod("onCreate", android.app.Application.class);
					startAgentMethd.invoke(null, this);
				} catch (Exception e) {
					Utility.zlogE(LOGTAG, "Failed to initialize auto instrument's callback class", e);
				}
			}
		}
		super.onCreate();
	}

	private static final String LOGTAG = Global.LOG_PREFIX + Application.class.getSimpleName();
}
