package com.elnetec.apm.uem.mobile.android.metrics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.RootDetector;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device and network values the agent reports with its events, read from the device.
 */
public final class AndroidMetrics {
	private static AndroidMetrics theInstance;

	// device, set once
	public String manufacturer = Build.MANUFACTURER;
	public String modelId = Build.MODEL;
	public String operatingSystem = "Android " + Build.VERSION.RELEASE;
	public String cpuInformation = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	public String deviceType = "";
	public long deviceMemorySize;
	public boolean deviceRooted = RootDetector.isDeviceRooted();

	// basic metrics
	public String userLang;
	public String timeOffsetGMT;
	public String deviceCarrier;

	// common metrics
	public String connectionType;
	public String networkProtocol;
	public int networkSignalStrength = -1;
	public int deviceOrientation;
	public int screenWidth;
	public int screenHeight;
	public int batteryStrength = -1;
	public int numOfAppsExecuting;
	public int deviceMemoryFreePercent;

	private AndroidMetrics() {
		Context context = AdkSettings.getInstance().getContext();
		if (context != null) {
			deviceType = (context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Tablet" : "Phone";
		}
		updateBasicMetrics();
		updateCommonMetrics();
	}

	public static synchronized AndroidMetrics getInstance() {
		if (theInstance == null)
			theInstance = new AndroidMetrics();
		return theInstance;
	}

	public void updateBasicMetrics() {
		userLang = Locale.getDefault().toString();
		int offsetMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		timeOffsetGMT = String.format(Locale.US, "%+03d%02d", offsetMin / 60, Math.abs(offsetMin % 60));
		Context context = AdkSettings.getInstance().getContext();
		if (context == null)
			return;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceCarrier = tm != null ? tm.getNetworkOperatorName() : "";
	}

	public void updateCommonMetrics() {
		Context context = AdkSettings.getInstance().getContext();
		if (context == null)
			return;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		deviceOrientation = context.getResources().getConfiguration().orientation;

		NetworkInfo info = activeNetwork(context);
		connectionType = info == null ? "offline" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		networkProtocol = (info == null || info.getSubtypeName() == null) ? "" : info.getSubtypeName();

		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery != null) {
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			batteryStrength = (level >= 0 && scale > 0) ? level * 100 / scale : -1;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			deviceMemorySize = mi.totalMem;
			deviceMemoryFreePercent = mi.totalMem > 0 ? (int) (mi.availMem * 100 / mi.totalMem) : 0;
			List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
			numOfAppsExecuting = procs != null ? procs.size() : 0;
		}
	}

	public boolean isWiFiConnection() {
		Context context = AdkSettings.getInstance().getContext();
		NetworkInfo info = context == null ? null : activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
