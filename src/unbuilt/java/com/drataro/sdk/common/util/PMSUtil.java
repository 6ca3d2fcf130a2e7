/*
 * Static accessors for the SDK's settings and stored device state, plus a few Android and HTML
 * helpers. Most settings come from one of two stores: keys saved through DataKeyUtil, or values
 * from the bundled properties file read through ProPertiesFileUtil. For the MQTT URL, the app key
 * and the API server URL, a "Y" check key in the DataKeyUtil store makes the getter return the
 * saved value instead of the properties value, so those setters only change what the getter
 * returns once that check key is "Y". A few setters also copy the value into Prefs. Most failures
 * are caught and turned into "", "N", 0 or null defaults.
 */
package com.drataro.sdk.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMSUtil implements IPMSConsts {

	/**
	 * Needs at least two values: index 0 is saved as the SSL URL and index 1 as the TCP URL;
	 * passing fewer throws ArrayIndexOutOfBoundsException.
	 */
	public static void setMQTTServerUrl(Context context, String... mqturl_s) {
		DataKeyUtil.setDBKey(context, "mqtt_server_ssl_url", mqturl_s[0]);
		DataKeyUtil.setDBKey(context, "mqtt_server_tcp_url", mqturl_s[1]);
	}

	public static String getMQTTServerUrl(Context context) {
		try {
			// A private protocol of exactly "S" selects the SSL URL; any other value, including
			// null, selects the TCP URL.
			String protocol = getPrivateProtocol(context);
			String sUrl = "";

			// When mqtt_server_check is "Y" the URLs saved by setMQTTServerUrl are used; otherwise
			// the properties file entries are used.
			if ("Y".equals(DataKeyUtil.getDBKey(context, "mqtt_server_check"))) {
				if ("S".equals(protocol)) {
					sUrl = DataKeyUtil.getDBKey(context, "mqtt_server_ssl_url");
				} else {
					sUrl = DataKeyUtil.getDBKey(context, "mqtt_server_tcp_url");
				}
			} else {
				if ("S".equals(protocol)) {
					sUrl = ProPertiesFileUtil.getString(context, "mqtt_server_url_ssl");
				} else {
					sUrl = ProPertiesFileUtil.getString(context, "mqtt_server_url_tcp");
				}
			}

			// Null is turned into "" so callers only need to test for an empty string.
			if (sUrl == null || sUrl.equals("")) { return ""; }
			return sUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setApplicationKey(Context context, String appkey) {
		DataKeyUtil.setDBKey(context, "app_key", appkey);
	}

	public static String getApplicationKey(Context context) {
		try {
			// With app_key_check set to "Y" the key saved by setApplicationKey wins; otherwise the
			// properties file value is returned.
			if ("Y".equals(DataKeyUtil.getDBKey(context, "app_key_check"))) { return DataKeyUtil.getDBKey(context, "app_key"); }
			return ProPertiesFileUtil.getString(context, "app_key");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The parameter is saved under server_url, which getServerUrl reads only while
	 * api_server_check is "Y".
	 */
	public static void setServerUrl(Context context, String appkey) {
		DataKeyUtil.setDBKey(context, "server_url", appkey);
	}

	public static String getServerUrl(Context context) {
		try {
			String verifyId = "";

			if ("Y".equals(DataKeyUtil.getDBKey(context, "api_server_check"))) {
				verifyId = DataKeyUtil.getDBKey(context, "server_url");
			} else {
				verifyId = ProPertiesFileUtil.getString(context, "api_server_url");
			}

			if (verifyId == null || verifyId.equals("")) { return ""; }

			return verifyId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** GCM RegistrationId **/
	public static void setGCMToken(Context context, String registrationId) {
		DataKeyUtil.setDBKey(context, "registration_id", registrationId);
	}

	public static String getGCMToken(Context context) {
		return DataKeyUtil.getDBKey(context, "registration_id");
	}

	public static String getEnableUUIDFlag(Context context) {
		try {
			// A missing or blank property becomes "Y", so UUID creation stays on unless the
			// properties file sets another value; the catch path returns "N".
			String verifyId = ProPertiesFileUtil.getString(context, "enable_PmsUUID");
			if (verifyId == null || verifyId.trim().length() == 0) {
				verifyId = "Y";
			}

			return verifyId;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "N";
	}
	
	/** UUID **/
	public static void setUUID(Context context, String uuid) {
		DataKeyUtil.setDBKey(context, "uuid", uuid);
	}

	public static String getUUID(Context context) {
		return DataKeyUtil.getDBKey(context, "uuid");
	}

	/** 암호화 키 **/
	public static void setEncKey(Context context, String encKey) {
		// The key is written both to the DataKeyUtil store and to the "pref_enc_key" preference,
		// while getEncKey reads only the DataKeyUtil copy.
		DataKeyUtil.setDBKey(context, "enc_key", encKey);
		new Prefs(context).putString("pref_enc_key", encKey);
	}

	public static String getEncKey(Context context) {
		return DataKeyUtil.getDBKey(context, "enc_key");
	}

	/** 사용자 ID
	 * [사용자 ID] 설정
	 */
	public static void setAppUserId(Context context, String userId) {
		// Saved in two places as with the encryption key; getAppUserId reads the DataKeyUtil copy.
		DataKeyUtil.setDBKey(context, "app_user_id", userId);
		new Prefs(context).putString("pref_app_user_id", userId);
	}

	/** 사용자 ID
	 * [사용자 ID] 가져오기.
	 * */
	public static String getAppUserId(Context context) {
		return DataKeyUtil.getDBKey(context, "app_user_id");
	}

	/** 사용자 ID
	 * [사용자 ID] 설정
	 */
	public static void setCustId(Context context, String custId) {
		DataKeyUtil.setDBKey(context, "cust_id", custId);
	}
	
	/** 사용자 ID
	 * [사용자 ID] 가져오기.
	 * */
	public static String getCustId(Context context) {
		return DataKeyUtil.getDBKey(context, "cust_id");
	}
	

	/** 팝업 액티비티 사용 여부 */
	public static void setPopupActivity(Context context, Boolean popupActivity) {
		// The flag is stored as "Y" or "N"; a null Boolean throws NullPointerException when it is
		// unboxed on the next line.
		String value = "N";
		if (popupActivity) {
			value = "Y";
		}
		DataKeyUtil.setDBKey(context, "ispopup_activity", value);
	}

	public static Boolean getPopupActivity(Context context) {
		String value = DataKeyUtil.getDBKey(context, "ispopup_activity");
		// Anything other than "Y", including a key that was never set, reads as false.
		if ("Y".equals(value)) { return true; }
		return false;
	}

	/** 팝업 + 노티 표시*/
	public static void setNotiOrPopup(Context context, Boolean popupActivity) {
		String value = "N";
		if (popupActivity) {
			value = "Y";
		}
		DataKeyUtil.setDBKey(context, "notiorpopup_setting", value);
	}
	
	public static Boolean getNotiOrPopup(Context context) {
		String value = DataKeyUtil.getDBKey(context, "notiorpopup_setting");
		if ("Y".equals(value)) { return true; }
		return false;
	}

	/** 단말 인증 사용여부 */
	public static void setZalreRenStatus(Context context, String status) {
		// This value lives only in Prefs, so the getter returns "" until it has been set.
		new Prefs(context).putString("pref_zalreren_status", status);
	}

	public static String getZalreRenStatus(Context context) {
		return new Prefs(context).getString("pref_zalreren_status");
	}

	/** 라이센스 정상 여부 */
	public static void setLicenseFlag(Context context, String status) {
		DataKeyUtil.setDBKey(context, "license_flag", status);
	}

	public static String getLicenseFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "license_flag");
	}

	public static void setSDKLockFlag(Context context, String status) {
		DataKeyUtil.setDBKey(context, "sdk_lock_flag", status);
	}
	public static String getSDKLockFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "sdk_lock_flag");
	}
	
	public static String getGCMProjectId(Context context) {
		return ProPertiesFileUtil.getString(context, "gcm_project_id");
	}

	/** MQTT 사용/미사용 설정 */
	public static String getMQTTFlag(Context context) {
		try {
			String verifyId = ProPertiesFileUtil.getString(context, "mqtt_flag");
			if (verifyId == null || verifyId.equals("")) {
				// A missing or empty mqtt_flag property counts as "N".
				verifyId = "N";
			}

			return verifyId;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "N";
	}
	
	public static String getPrivateFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "private_flag");
	}
	/**
	 * Private 서버 사용 여부 로그
	 */
	public static String getPrivateLogFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "private_log_flag");
	}
	
	public static String getPrivateProtocol(Context context) {
		// "S" is the value getMQTTServerUrl treats as SSL.
		return DataKeyUtil.getDBKey(context, "private_protocol");
	}

	public static String getMQTTServerKeepAlive(Context context){
		try {
			String kepp = ProPertiesFileUtil.getString(context, "mqtt_server_keepalive");
			if (kepp == null || kepp.equals("")) {
				// The keepalive is returned as text, "400" when the property is missing or reading
				// fails; callers must parse it.
				kepp = "400";
			}

			return kepp;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "400";
	}
	
	/***** 빅노티 **************/

	/** 빅노티 내용 **/
	public static String getBigNotiContextMsg(Context context) {
		try {
			// The value comes from the manifest meta-data; a missing key gives null, and a missing
			// meta-data bundle throws inside the try, which also ends in null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			String notiMsg = (String) aBundle.get("PMS_NOTI_CONTENT");
			return notiMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** Push 아이콘 **/
	public static int getIconId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// A missing key makes the unboxing throw NullPointerException, and a non-Integer value
			// throws ClassCastException; both are caught and 0 is returned.
			int imgId = (Integer) aBundle.get("PMS_SET_ICON");
			return imgId;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/** PMS_SET_LARGE_ICON LargeIcon **/
	public static int getLargeIconId(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// Same lookup as getIconId, but failures are swallowed without a stack trace.
			int imgId = (Integer) aBundle.get("PMS_SET_LARGE_ICON");
			return imgId;
		} catch (Exception e) {
		}

		return 0;
	}

	/** PMS_SET_NOTI_SOUND **/
	public static int getNotiSound(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			int id = (Integer) aBundle.get("PMS_SET_NOTI_SOUND");
			return id;
		} catch (Exception e) {
		}

		return 0;
	}

	/** Push title **/
	public static String getFixNotiTitle(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			String msg = (String) aBundle.get("PMS_FIX_NOTI_TITLE");
			// trim() throws when the key is absent; the catch turns that into null.
			return msg.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** Push content **/
	public static String getFixNotiContent(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			String msg = (String) aBundle.get("PMS_FIX_NOTI_CONTENT");
			return msg.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** Push back - 메시지 배경 색상값 **/
	public static String getNotiBackColor(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			String color = (String) aBundle.get("PMS_NOTI_BACK");
			return color.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** HTML에서 링크 추출 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, String> getLinkFromHtml(String html) {
		Map<Integer, String> linkMap = new HashMap<Integer, String>();
		// Group 1 captures an optional opening quote, group 2 the URL up to a quote, '>' or
		// whitespace, and \1 requires the same closing quote. Keys start at 1 and follow match
		// order, the same numbers replaceLink writes. For <a href="u1">A</a><a href='u2'>B</a> the
		// map is {1: "u1", 2: "u2"}.
		Pattern p = Pattern.compile("<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>");

		Matcher m = p.matcher(html);
		int idx = 1;
		while (m.find()) {
			linkMap.put(idx, m.group(2));
			idx++;
		}

		return linkMap;
	}

	public static String getAddScript(Context c) {
		try {
			AssetManager am = c.getAssets();
			InputStream inputStream = am.open("pms-sdk.js");
			// The buffer is sized from available() and filled with one read() call; an IOException
			// yields "".
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();

			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** HTML 링크를 click:// 링크로 치환 */
	public static String replaceLink(String html) {
		StringBuffer sb = new StringBuffer();
		Pattern p = Pattern.compile("<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>");

		Matcher m = p.matcher(html);
		int idx = 1;
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(0).replace(m.group(2), "click://" + idx)));
			idx++;
		}
		// Copies the text after the last anchor, which the loop does not emit.
		m.appendTail(sb);

		return sb.toString();

	}

	/**
	 * TOP Activity 검색
	 */
	@SuppressWarnings("deprecation")
	public static String[] findTopActivity(Context context) {
		String[] result = new String[2];

		// 액티비티 실행중 여부 (현재 백그라운드상태인지 포그라운드상태인지 여부)
		ActivityManager actMng = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Asks for only one task; if the list is empty, both entries of the result stay null.
		List<RunningTaskInfo> list = actMng.getRunningTasks(1);

		Iterator<RunningTaskInfo> taskIterator = list.iterator();

		while (taskIterator.hasNext()) {
			RunningTaskInfo taskInfo = taskIterator.next();
			result[0] = taskInfo.topActivity.getPackageName();
			result[1] = taskInfo.topActivity.getClassName();
		}
		return result;
	}

	/**
	 * 앱 실행중에 있는지 여부
	 *
	 * @return Running by true (앱 실행중), false (백그라운드 상태)
	 */
	public static boolean isRunnedApp(Context context) {

		String[] topActivity = findTopActivity(context);

		// Calling equals on the package name keeps this safe when topActivity[0] is null; such a
		// case reads as not running.
		return (context.getPackageName().equals(topActivity[0])) ? true : false;
	}

	public static boolean isScreenOn(Context context) {
		boolean isScreenOn = false;

		try {
			PowerManager pM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// Any exception while reading the power state reports the screen as off.
			isScreenOn = pM.isScreenOn();
		} catch (Exception e) {
			isScreenOn = false;
		} finally {
			// PMS.clear() runs on every call in finally, whether the lookup succeeded or not.
			PMS.clear();
		}

		return isScreenOn;
	}

	public static JSONObject getReadParam(String msgSeq) {
		// Builds {"msgId": msgSeq, "workday": current date from DateUtil}; returns null if a put
		// fails.
		JSONObject param = new JSONObject();
		try {
			param.put("msgId", msgSeq);
			param.put("workday", DateUtil.getNowDate());
		} catch (Exception e) {
		    e.printStackTrace();
            return null;
		}
		return param;
	}

	/** Preference 저장 */
	public static void arrayToPrefs(Context context, String key, Object object) {
		Prefs prefs = new Prefs(context);
		// The array is kept as JSON text under the key; the empty string returned for a missing
		// key starts a new array.
		String jsonArray = prefs.getString(key);

		try {
			JSONArray array;
			if ("".equals(jsonArray)) {
				array = new JSONArray();
			} else {
				array = new JSONArray(jsonArray);
			}

			// Each call appends one element and rewrites the whole array; if the stored text is
			// not valid JSON, the exception is swallowed and nothing is written.
			array.put(object);
			prefs.putString(key, array.toString());

		} catch (Exception e) {
		}

	}

	public static JSONArray arrayFromPrefs(Context context, String key) {
		Prefs prefs = new Prefs(context);
		String jsonArray = prefs.getString(key);

		JSONArray result = new JSONArray();
		try {
			// A missing key ("") or invalid JSON leaves the empty array created above.
			result = new JSONArray(jsonArray);
		} catch (Exception e) {
		}

		return result;
	}

	public static int getTargetVersion(Context context) {

		try {
			// Returns 0 if the package lookup fails.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			return info.targetSdkVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	/**
	 * 애플리케이션 이름 추출
	 */
	public static String getApplicationName(Context context) {

		PackageManager packageManager = context.getPackageManager();

		CharSequence appName = null;

		// getApplicationInfo 실패시 패키지명 반환
		ApplicationInfo info;
		try {

			info = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);

		} catch (Throwable tr) {

			info = null;
		}

		// If the lookup fails, the package name is used instead of the label.
		appName = (info != null) ? packageManager.getApplicationLabel(info) : context.getPackageName();

		return (String) appName;
	}

    public static String getMQTTPollingInterval(Context context){
        try {
            String time = ProPertiesFileUtil.getString(context, "mqtt_polling_interval");
            if (time == null || time.equals("")) {
                // The polling interval is text, "1800" when unset or when reading fails.
                time = "1800";
            }

            return time;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1800";
    }

    public static String getMQTTPollingFlag(Context context) {
        try {
            String flag = ProPertiesFileUtil.getString(context, "mqtt_polling_flag");
            if (flag == null || flag.equals("")) {
                // A missing or empty polling flag counts as "N".
                flag = "N";
            }

            return flag;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N";
    }
}
