package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings of the agent: the monitoring server (collector) URL and monitor name, the application id,
 * the edition (free: the server URL names the account, e.g. http://host/ACCOUNT; premium: the URL is
 * the server itself) and the values the server sends back.
 */
public final class AdkSettings {
	private static final String TAG = Global.LOG_PREFIX + AdkSettings.class.getSimpleName();
	private static final AdkSettings theInstance = new AdkSettings();

	public static final String DEFAULT_MONITOR = "dynaTraceMonitor";
	private static final int EDITION_FREE = 0;
	private static final int EDITION_PREMIUM = 1;
	private static final int COMM_MAX_RETRIES = 3;
	private static final int UPDATE_RETRIES = 3;
	private static final String PREFS = "ElnetecUEM";
	private static final String PREF_PREMIUM_URL = "premiumUrl";
	private static final String PREF_PREMIUM_EXPIRY = "premiumExpiry";

	public String applicationId;
	public boolean isRuxit = false;
	public int serverId = 1;
	public Integer protocolVersion;
	public int postSizeLimit = 10240;
	public int visitTimeout;
	public final AtomicBoolean usePostData = new AtomicBoolean(false);

	private Context context;
	private String mUrl;
	private String thisStartupUrl;
	private int edition = EDITION_PREMIUM;
	private String freeAccountId;
	private String dtMonitor = DEFAULT_MONITOR;
	private boolean inSample = false;
	private float sampleRate = 1.0f;
	private boolean updateRequired = false;
	private final AtomicInteger updateRetries = new AtomicInteger(UPDATE_RETRIES);
	private Date premiumExpiryDate;

	private AdkSettings() {
	}

	public static AdkSettings getInstance() {
		return theInstance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		if (context != null)
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setApplicationId(String appId) {
		applicationId = appId;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String url) {
		mUrl = (url != null && url.endsWith("/")) ? url.substring(0, url.length() - 1) : url;
	}

	public String getThisStartupUrl() {
		return thisStartupUrl;
	}

	public void setThisStartupUrl(String url) {
		thisStartupUrl = url;
	}

	public int getCommMaxRetries() {
		return COMM_MAX_RETRIES;
	}

	/**
	 * The monitor path the requests go to; for the state update request followed by the query that
	 * the update request parameters complete.
	 */
	public String getBeacon(boolean update) {
		return update ? dtMonitor + "?type=m&app=" : dtMonitor;
	}

	public Map<String, String> getUpdateRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", applicationId);
		return params;
	}

	public String getUrlSfx() {
		String sfx = "&va=" + Version.getVersion() + "." + Version.getBuildNumber();
		return isFreeEdition() ? sfx + "&acc=" + freeAccountId : sfx;
	}

	public void setDtMonitor(String monitor) {
		if (monitor != null && monitor.length() > 0)
			dtMonitor = monitor;
	}

	public boolean isUsingDefaultMonitor() {
		return DEFAULT_MONITOR.equals(dtMonitor);
	}

	public void resetDtMonitorToDefault() {
		dtMonitor = DEFAULT_MONITOR;
	}

	public boolean getInSample() {
		return inSample;
	}

	public void setInSample(boolean inSample) {
		this.inSample = inSample;
	}

	public float getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(float rate) {
		sampleRate = rate;
	}

	public void setPostSizeLimit(Integer limit) {
		if (limit != null && limit > 0)
			postSizeLimit = limit;
	}

	/** 1: send the data by GET, 2: by POST */
	public void setUsePostData(Integer useHttpPost) {
		usePostData.set(useHttpPost != null && useHttpPost == 2);
	}

	public int getUpdateRetryCount() {
		return updateRetries.get();
	}

	public int getAndDecrementRetryCount() {
		return updateRetries.getAndDecrement();
	}

	public void resetBeaconRetries() {
		updateRetries.set(UPDATE_RETRIES);
		updateRequired = false;
	}

	public void setUpdateRequired() {
		updateRequired = true;
	}

	public boolean isUpdateRequired() {
		return updateRequired;
	}

	public void setPremiumExpiryDate(Date date, boolean persist) {
		premiumExpiryDate = date;
		if (persist && context != null && date != null)
			prefs().edit().putLong(PREF_PREMIUM_EXPIRY, date.getTime()).apply();
	}

	/** 0: free edition, 1: premium edition */
	public int getAdkEditionIdentifier() {
		return edition;
	}

	public boolean isPremium() {
		return edition != EDITION_FREE;
	}

	public boolean isFreeEdition() {
		return edition == EDITION_FREE;
	}

	public void setPremiumEdition() {
		edition = EDITION_PREMIUM;
		updateRequired = false;
	}

	public void setFreeEdition() {
		edition = EDITION_FREE;
		updateRequired = false;
	}

	public String getFreeAccountId() {
		return freeAccountId;
	}

	/** A server URL whose path names an account is the free edition's, any other a premium server's. */
	public void determineFreeOrPremium(String url) {
		String path = Uri.parse(url).getLastPathSegment();
		if (path != null && path.length() > 0) {
			freeAccountId = path;
			edition = EDITION_FREE;
		} else {
			freeAccountId = null;
			edition = EDITION_PREMIUM;
		}
	}

	/** Keeps the premium server URL the free edition server moved the agent to. */
	public void persistUrlsToSharedPreferences() {
		if (context == null)
			return;
		prefs().edit().putString(PREF_PREMIUM_URL, mUrl).apply();
	}

	/** Uses a premium server URL kept earlier, unless its premium period has run out. */
	public void loadPreferences() {
		if (context == null)
			return;
		SharedPreferences prefs = prefs();
		String url = prefs.getString(PREF_PREMIUM_URL, null);
		long expiry = prefs.getLong(PREF_PREMIUM_EXPIRY, 0);
		if (url == null)
			return;
		if (expiry > 0 && expiry < System.currentTimeMillis()) {
			if (Global.DEBUG) Utility.zlogD(TAG, "Premium period is over, keeping the startup URL");
			prefs.edit().remove(PREF_PREMIUM_URL).remove(PREF_PREMIUM_EXPIRY).apply();
			return;
		}
		setmUrl(url);
		setPremiumEdition();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
