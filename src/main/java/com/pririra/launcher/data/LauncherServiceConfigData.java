/*
 * Holds the launcher's service configuration as one in-memory JSONObject that mirrors a JSON
 * string kept in an app-private SharedPreferences file. init(Context) opens that file, named from
 * the package name plus two decoded suffixes, and parses the stored string into serviceConfig.
 * Getters read single values, arrays or nested objects from that object and fall back to null or a
 * default. Setters change only the in-memory object. saveData writes it back through
 * setServiceConfig, which applies the new string and then runs init again to re-parse it.
 */
package com.pririra.launcher.data;

import debug.DebugLog;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.CryptoUtils;

import app.launcher.ServiceConfigDataHolder;
import app.launcher.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

/**
 * ISP 서비스 내 사용할 ServiceConfigData 의 DataSource 클래스입니다.
 */
public class LauncherServiceConfigData {

    /**
     * Defaults are returned as they stand, in milliseconds, when the visualVoice object is absent,
     * while configured interval and delay values are given in seconds and multiplied by 1000; a
     * missing object yields 3000, a configured "3" also yields 3000.
     */
    private static final int DEFAULT_VV_NETWORK_CONNECT_INTERVAL       = 3000; // 3 sec. (실제 단위는 sec.)
    private static final int DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT    =    3; // 3 count. (n회)
    private static final int DEFAULT_VV_WAKEUP_DELAY                   = 5000; // 5 sec. (실제 단위는 sec.)

    /**
     * Retry and keepalive defaults are plain counts and are never scaled.
     */
    private static final int DEFAULT_VV_CONNECT_RETRY_COUNT            = 2; // 2 count. (n회)
    private static final int DEFAULT_KEEPALIVE_COUNT                   = 5; // 5 count. (n회)
    /**
     * Returned without scaling by getPNSRegistrationInterval when the stored value is empty or
     * parses below zero.
     */
    private static final int DEFAULT_PNS_REGISTRATION_INTERVAL         = 30;

    private static final boolean DEBUG_ENABLED                      = false; // debug 사용 분기설정

    private static final String SERVICE_CONFIG_KEY_A                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_B                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_C                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_D                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_E                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_F                = StringDecoder.decode("");
    private static final String SERVICE_CONFIG_KEY_G                = StringDecoder.decode("");

    /**
     * Public key names for callers; the getters below decode their own literals and do not read
     * these constants.
     */
    public static final String KEY_DEBUG                            = StringDecoder.decode("debug");
    public static final String KEY_VISUAL_VOICE                     = StringDecoder.decode("visualVoice");
    public static final String KEY_VV_WAKEUP_DELAY                  = StringDecoder.decode("wakeupDelay");
    public static final String KEY_VV_CONNECT_RETRY_COUNT           = StringDecoder.decode("connectRetryCount");
    public static final String KEY_VV_NETWORK_CONNECT_RETRY         = StringDecoder.decode("networkConnectRetry");
    public static final String KEY_VV_NETWORK_CONNECT_INTERVAL      = StringDecoder.decode("networkConnectInterval");
    public static final String KEY_VV_KEEPALIVE_COUNT               = StringDecoder.decode("keepaliveCount");
    public static final String KEY_VV_USE_KEEPSCREEN                = StringDecoder.decode("keepScreen");
    public static final String KEY_CALLQUEST_API_INFO               = StringDecoder.decode("callQuestApiInfo");
    public static final String KEY_PUSH_REGISTRATION_INTERVAL       = StringDecoder.decode("pushRegistrationInterval");
    public static final String KEY_WEB_BROWSER_SEQUENCE             = StringDecoder.decode("webBrowserSequence");
    public static final String KEY_TAPPAY_BROWSER_SEQUENCE          = StringDecoder.decode("tapPayBrowserSequence");
    public static final String KEY_NOTIFICATION                     = StringDecoder.decode("notification");
    public static final String KEY_NOTIFICATION_MESSAGE             = StringDecoder.decode("message");
    public static final String KEY_NOTIFICATION_MESSAGE_DETAIL      = StringDecoder.decode("messageDetail");
    public static final String KEY_PAYMENT_LOG_URL                  = StringDecoder.decode("paymentLogUrl");
    public static final String KEY_WEBVIEW_PRESET                   = StringDecoder.decode("webviewPreset");
    public static final String KEY_WORKMANAGER                      = StringDecoder.decode("workManager");

    /**
     * Delegates to ServiceConfigDataHolder; init must still be called with a Context on the
     * returned object before any getter returns stored data.
     */
    public static LauncherServiceConfigData getInstance() {
        return ServiceConfigDataHolder.getInstance();
    }

    /**
     * Both are set only by init, so null means init has not run with a non-null Context; every
     * persistence method checks them first.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Non-null only after init; most getters and several setters return null, false, a default or
     * nothing while it is null.
     */
    private Context context = null;
    /**
     * Parsed mirror of the stored JSON string; setters change it in memory and only saveData
     * persists those changes.
     */
    private JSONObject serviceConfig = null;

    /**
     * ServiceConfigData 를 저장하고 있는 SharedPreferences 데이터를 삭제합니다.
     */
    public void deleteData() {
        // Before init there is no editor, so nothing is cleared.
        if (preferencesEditor == null) {
            return;
        }

        // Clears every key in this preferences file and writes asynchronously; serviceConfig in
        // memory is left as it is, so getters keep returning the old values until init reloads.
        preferencesEditor.clear();
        preferencesEditor.apply();
    }

    public int getASConnectionDelayTime() {
        String key = StringDecoder.decode("asConnectionDelayTime");
        String value = getStringValue(key);

        // An absent key, or a missing config or context, gives null here, which maps to 0.
        if (StringUtils.isEmpty(value)) {
            return 0;
        }

        // For example "15" returns 15, while a parsed value of -1 or below returns 0.
        int time = StringUtils.toInt(value);
        return (time > -1) ? time : 0;
    }

    public String getCacheBaseTime() {
        String key = StringDecoder.decode("asCacheBaseTime");
        return getStringValue(key);
    }

    public String getCallQuestAPIData() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");

        Logger.debug(tag, msg);

        if (serviceConfig == null) {
            Logger.warn(tag, msg);
            return null;
        }

        String key = StringDecoder.decode("callQuestApiInfo");

        // Both this miss and the null config are logged as warnings before returning null.
        if (serviceConfig.has(key) == false) {
            Logger.warn(tag, msg);
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            // getJSONArray needs a real array under the key; if the value was stored as a string
            // it throws, the exception is logged and null is returned.
            return serviceConfig.getJSONArray(key).toString();
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    public String getDate() {
        String key = StringDecoder.decode("date");
        return getStringValue(key);
    }

    public boolean getDebugMode() {
        String key = StringDecoder.decode("debug");
        String debug = getStringValue(key);

        // Null covers an absent key, a missing config and init not having run.
        if (debug == null) {
            return false;
        }

        // Only "true", in any letter case, gives true; any other text gives false.
        return Boolean.parseBoolean(debug);
    }

    /**
     * The notification entry is kept as an encrypted string: it is decrypted with CryptoUtils,
     * parsed as JSON and its message field returned.
     */
    public String getNotificationMessage() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");

        if (serviceConfig == null) {
            Logger.warn(tag, msg);
            return null;
        }

        String key = StringDecoder.decode("notification");
        if (serviceConfig.has(key) == false) {
            Logger.warn(tag, msg);
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            String data = serviceConfig.getString(key);
            String plain = CryptoUtils.decrypt(data, null, StringDecoder.decode(""), StringDecoder.decode(""));

            // If decryption gives text that is not JSON, the parse throws and the method returns
            // null after logging.
            JSONObject jobject = new JSONObject(plain);

            key = StringDecoder.decode("message");
            return getStringFromJson(jobject, key);
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Same path as getNotificationMessage but returns the messageDetail field of the decrypted
     * JSON.
     */
    public String getNotificationMessageDetail() {
        if (serviceConfig == null) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        String key = StringDecoder.decode("notification");
        if (serviceConfig.has(key) == false) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            String data = serviceConfig.getString(key);
            String plain = CryptoUtils.decrypt(data, null, StringDecoder.decode(""), StringDecoder.decode(""));

            JSONObject jobject = new JSONObject(plain);

            key = StringDecoder.decode("messageDetail");
            return getStringFromJson(jobject, key);
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    public int getPNSRegistrationInterval() {
        String key = StringDecoder.decode("pushRegistrationInterval");
        String value = getStringValue(key);

        if (StringUtils.isEmpty(value)) {
            return DEFAULT_PNS_REGISTRATION_INTERVAL;
        }

        int time = StringUtils.toInt(value);
        // For example "60" returns 60; an empty value, or one parsing below zero, returns 30.
        return (time > -1) ? time : DEFAULT_PNS_REGISTRATION_INTERVAL;
    }

    public String getPaymentLogUrl() {
        String key = StringDecoder.decode("paymentLogUrl");
        return getStringValue(key);
    }

    /**
     * Goes through getJsonArrayValue, which parses the value as text, so it accepts both the
     * string stored by setASPeakTime and a real array.
     */
    public JSONArray getPeakTime() {
        String key = StringDecoder.decode("asPeakTime");
        return getJsonArrayValue(key);
    }

    public String getRegistrationFCMPayloadVersion() {
        String key = StringDecoder.decode("fcmPayloadVersion");
        return getStringValue(key);
    }

    public String getTapPayBrowserSequence() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");

        if (serviceConfig == null) {
            Logger.warn(tag, msg);
            return null;
        }

        String key = StringDecoder.decode("tapPayBrowserSequence");
        if (serviceConfig.has(key) == false) {
            Logger.warn(tag, msg);
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            return serviceConfig.getJSONArray(key).toString();
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Reads the connectRetryCount field from the visualVoice object, which getJsonObjectValue
     * parses from the stored value.
     */
    public int getVVConnectRetryCount() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return DEFAULT_VV_CONNECT_RETRY_COUNT;
        }

        key = StringDecoder.decode("connectRetryCount");

        String value =  getStringFromJson(jobject, key);

        // A field missing from visualVoice reaches toInt as null; only a result of 0 or more is
        // used, otherwise the default of 2.
        int retryCount = StringUtils.toInt(value);
        return (retryCount > -1) ? retryCount : DEFAULT_VV_CONNECT_RETRY_COUNT;
    }

    public boolean getVVKeepScreenUse() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return false;
        }

        key = StringDecoder.decode("keepScreen");
        String value = getStringFromJson(jobject, key);

        try {
            // parseBoolean returns false for null or any text other than "true", so a missing
            // keepScreen field gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {}

        return false;
    }

    public int getVVKeepaliveCount() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return DEFAULT_KEEPALIVE_COUNT;
        }

        key = StringDecoder.decode("keepaliveCount");

        String value =  getStringFromJson(jobject, key);

        // For example "7" returns 7; a result below zero returns the default of 5.
        int count = StringUtils.toInt(value);
        return (count > -1) ? count : DEFAULT_KEEPALIVE_COUNT;
    }

    public int getVVNetworkConnectInterval() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return DEFAULT_VV_NETWORK_CONNECT_INTERVAL;
        }

        key = StringDecoder.decode("networkConnectInterval");

        String value =  getStringFromJson(jobject, key);

        int interval = StringUtils.toInt(value);
        // The configured value is in seconds: "4" gives 4000 milliseconds, while a result below
        // zero gives the unscaled default of 3000.
        return (interval > -1) ? interval * 1000 : DEFAULT_VV_NETWORK_CONNECT_INTERVAL;
    }

    public int getVVNetworkConnectRetryCount() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;
        }

        key = StringDecoder.decode("networkConnectRetry");

        String value =  getStringFromJson(jobject, key);

        int retryCount = StringUtils.toInt(value);
        // For example "1" returns 1; a result below zero returns the default of 3.
        return (retryCount > -1) ? retryCount : DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;
    }

    public int getVVWakeupDelay() {
        String key = StringDecoder.decode("visualVoice");
        JSONObject jobject = getJsonObjectValue(key);

        if (jobject == null) {
            return DEFAULT_VV_WAKEUP_DELAY;
        }

        key = StringDecoder.decode("wakeupDelay");

        String value =  getStringFromJson(jobject, key);

        int delay = StringUtils.toInt(value);
        // The configured value is in seconds: "2" gives 2000 milliseconds, while a result below
        // zero gives the default of 5000.
        return (delay > -1) ? delay * 1000 : DEFAULT_VV_WAKEUP_DELAY;
    }

    /**
     * Same lookup as getWebBrowserSequence, for the wvSizeCriticalModel array, returned as its
     * JSON text.
     */
    public String getWVSizeCriticalModel() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");

        if (serviceConfig == null) {
            Logger.warn(tag, msg);
            return null;
        }

        String key = StringDecoder.decode("wvSizeCriticalModel");

        if (serviceConfig.has(key) == false) {
            Logger.warn(tag, msg);
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            return serviceConfig.getJSONArray(key).toString();
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Returns the webBrowserSequence array as JSON text; a value that is not an array throws
     * inside the try and gives null.
     */
    public String getWebBrowserSequence() {
        String tag = StringDecoder.decode("");
        String msg = StringDecoder.decode("");

        if (serviceConfig == null) {
            Logger.warn(tag, msg);
            return null;
        }

        String key = StringDecoder.decode("webBrowserSequence");
        if (serviceConfig.has(key) == false) {
            Logger.warn(tag, msg);
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            return serviceConfig.getJSONArray(key).toString();
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Returns a freshly parsed object each call, so editing it does not change serviceConfig.
     */
    public JSONObject getWebviewPreset() {
        String key = StringDecoder.decode("webviewPreset");
        return getJsonObjectValue(key);
    }

    public String getWorkManagerVersion() {
        String key = StringDecoder.decode("workManager");
        return getStringValue(key);
    }

    /**
     * A null Context leaves all state as it is, so the getters keep returning null or defaults.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;

        // The application context's package name gives each app its own preferences file.
        String pkgName = this.context.getApplicationContext().getPackageName();
        String preferencesName = new StringBuilder().insert(0, pkgName)
            .append(StringDecoder.decode(".launcher"))
            .append(StringDecoder.decode(".serviceConfig"))
            .toString();

        preferences = this.context.getApplicationContext()
            .getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // One editor is created here and reused by every later write, so edits from deleteData and
        // setServiceConfig go through the same object.
        preferencesEditor = preferences.edit();

        String key = StringDecoder.decode("service_config");
        String data = preferences.getString(key, null);

        // With no stored string, serviceConfig keeps whatever value it had, which is null on first
        // use.
        if (data != null) {
            try {
                serviceConfig = new JSONObject(data);

                String tag = StringDecoder.decode("");
                String msg = StringDecoder.decode("");
                Logger.debug(tag, msg + serviceConfig);
            } catch (Exception e) {
                // After a parse failure the stored file is cleared, so the next init finds no data
                // instead of failing again.
                deleteData(); // 손상된 데이터라면 삭제처리
                Logger.exception(e);
            }
        }
    }

    /**
     * SharedPreferences 저장소에 있는 데이터를 읽은 결과 값을 반환합니다.
     * @return    SharedPreferences 아래에 저장된 ServiceConfigData 항류 JSON string 서비스 데이터 / 없으면, null 리턴
     */
    public String readData() {
        // Returns the raw stored string, which can differ from serviceConfig after in-memory
        // setters have run and before saveData.
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        String key = StringDecoder.decode("service_config");
        return preferences.getString(key, null);
    }

    /**
     * ServiceConfigData 를 SharedPreferences 에 저장합니다.
     */
    public void saveData() {
        // With no parsed config there is nothing to write, so stored data stays as it is.
        if (serviceConfig == null) {
            return;
        }

        // Serialising and storing the current object persists every change made by the setters
        // since the last load.
        setServiceConfig(serviceConfig.toString());
    }

    /**
     * Setters only change serviceConfig in memory; call saveData to keep the change.
     */
    public void setASCacheBaseTime(String time) {
        if (context == null) {
            return;
        }

        String key = StringDecoder.decode("asCacheBaseTime");

        try {
            // org.json removes the key when put receives a null value, so passing null clears the
            // entry.
            serviceConfig.put(key, time);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Unlike the other setters this one has no Context guard, so it writes whenever serviceConfig
     * is present.
     */
    public void setASConnectionDelayTime(String time) {
        String key = StringDecoder.decode("asConnectionDelayTime");

        try {
            serviceConfig.put(key, time);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setASPeakTime(String data) {
        if (context == null) {
            return;
        }

        String key = StringDecoder.decode("asPeakTime");

        try {
            serviceConfig.put(key, data);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 시간 갱신이 필요한 데이터의 업데이트 시간을 업데이트 한다.
     */
    public void setDate(String date) {
        if (context == null) {
            return;
        }

        String key = StringDecoder.decode("date");

        try {
            serviceConfig.put(key, date);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setRegistrationFCMPayloadVersion(String version) {
        if (context == null) {
            return;
        }

        String key = StringDecoder.decode("fcmPayloadVersion");

        try {
            serviceConfig.put(key, version);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * ServiceConfigData 를 SharedPreferences 에 저장합니다.
     */
    public void setServiceConfig(String data) {
        if (preferencesEditor == null ||  preferences == null) {
            return;
        }

        // Empty input is ignored, so this method never stores an empty configuration.
        if (StringUtils.isEmpty(data)) {
            return;
        }

        String key = StringDecoder.decode("service_config");
        // Stores the string as given, without checking that it is valid JSON; init below will
        // clear the file if it is not.
        preferencesEditor.putString(key, data);

        String tag = StringDecoder.decode("");
        DebugLog.appendAndLog("", new StringBuilder(), 0, data, tag);
        // apply updates the in-memory preferences at once, so the init call below reads back the
        // new string even before the disk write ends.
        preferencesEditor.apply();
        // Re-parses the stored string so that serviceConfig matches what was just saved.
        init(context);
    }

    /**
     * Generic setter for any key, including the public KEY_ names; the value stays in memory until
     * saveData.
     */
    public void setValue(String key, Object obj) {
        if (context == null) {
            return;
        }

        try {
            serviceConfig.put(key, obj);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Returns null for a missing object, a missing key or init not having run; getString turns
     * numbers into text, so a stored 3 comes back as "3" for toInt.
     */
    private String getStringFromJson(JSONObject object, String key) {
        if (object == null || context == null) {
            return null;
        }

        if (object.has(key) == false) {
            return null;
        }

        try {
            return object.getString(key);
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Reads the value as text and parses it again, so both a nested object and a string holding
     * JSON give a new JSONObject; a parse failure prints the stack trace and gives null.
     */
    private JSONObject getJsonObjectValue(String key) {
        if (serviceConfig == null || context == null) {
            return null;
        }

        if (serviceConfig.has(key) == false) {
            return null;
        }

        try {
            String value =  serviceConfig.getString(key);
            return new JSONObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shared lookup for plain values: null when the config, the context or the key is missing, or
     * when the read throws.
     */
    private String getStringValue(String key) {
        if (serviceConfig == null || context == null) {
            return null;
        }

        if (serviceConfig.has(key) == false) {
            return null;
        }

        if (context == null) {
            return null;
        }

        try {
            return serviceConfig.getString(key);
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }

    /**
     * Like getJsonObjectValue, this parses the text form, so both a nested array and a string
     * holding a JSON array give a new JSONArray.
     */
    private JSONArray getJsonArrayValue(String key) {
        if (serviceConfig == null || context == null) {
            return null;
        }

        if (serviceConfig.has(key) == false) {
            return null;
        }

        try {
            return new JSONArray(serviceConfig.getString(key));
        } catch (Exception e) {
            Logger.exception(e);
        }

        return null;
    }
}
