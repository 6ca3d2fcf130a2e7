package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.webkit.CookieManager;

import com.elnetec.apm.uem.mobile.android.comm.HttpConstants;
import com.elnetec.apm.uem.mobile.android.util.Utility;

/**
 * Sets the cookies that join the application's visit to the web pages it shows (the JavaScript agent's
 * cookie) and to the web requests it sends (the web server agent's cookie, also sent with the agent's
 * own requests).
 */
public final class CookieCreator {
	private static final String TAG = Global.LOG_PREFIX + CookieCreator.class.getSimpleName();

	public static void setDtCookieForJsAgent(Context context, long visitorId, long sessionId, String appId, String url) {
		setCookie(url, "dtAdk=" + visitorId + "_" + sessionId + "_" + appId);
	}

	public static void setDtCookieForWsAgent(Context context, String url, String cookieString) {
		HttpConstants.CookieString = "dtCookie=" + cookieString;
		setCookie(url, HttpConstants.CookieString);
	}

	private static void setCookie(String url, String cookie) {
		try {
			CookieManager.getInstance().setCookie(url, cookie);
		} catch (Exception e) {
			Utility.zlogW(TAG, "Cookie not set: " + e);
		}
	}
}
