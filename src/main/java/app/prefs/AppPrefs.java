package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 환경설정 (SharedPreferences) 래퍼 - 화면마다 다른 이름으로 주입되는 하나의 객체
 */
public final class AppPrefs {

    public static final String PREFS_NAME = "shopping_prefs";
    public static final String KEY_DEVICE_KEY = "pref_device_key";
    public static final String KEY_AUTO_LOGIN = "pref_auto_login";
    public static final String KEY_USER_ID = "pref_user_id";
    public static final String KEY_INFLOW_PATH = "pref_inflow_path";
    public static final String KEY_PENDING_PAGE = "pref_pending_page";
    public static final String KEY_PUSH_URL = "pref_push_url";
    public static final String KEY_IMAGE_URL_JSON = "pref_image_cache";
    public static final String KEY_OVERLAY_CHECKED = "pref_overlay_checked";
    public static final String KEY_CUST_ID = "pref_cust_id";

    private final Context context;
    private final SharedPreferences preferences;
    public boolean remoteSupported;

    public AppPrefs(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Context getContext() { return context; }

    public SharedPreferences getPreferences() { return preferences; }

    public SharedPreferences preferences() { return preferences; }

    public SharedPreferences prefs() { return preferences; }

    public String getDeviceKey() { return getString(preferences, KEY_DEVICE_KEY, ""); }

    public void setDeviceKey(String value) { putString(preferences, KEY_DEVICE_KEY, value); }

    /** Keep the saved login: the auto-login setting (the isshopping copy's logout clears it as updateAutoLogin). */
    public void setRememberFlag(boolean value) { setAutoLoginEnabled(value); }

    /** The login state (the isshopping copy's updateLoginState): what isLoggedIn reads. */
    public void setSessionFlag(boolean value) { setLoggedIn(value); }

    public boolean isAutoLogin() { return getFlag(preferences, KEY_AUTO_LOGIN); }

    public String userId() { return getString(preferences, KEY_USER_ID, ""); }

    public void setInflowPath(String value) { putString(preferences, KEY_INFLOW_PATH, value); }

    public String getPendingPage() { return getString(preferences, KEY_PENDING_PAGE, ""); }

    public void setPendingPage(String value) { putString(preferences, KEY_PENDING_PAGE, value); }

    public String getCustId() { return getString(preferences, KEY_CUST_ID, ""); }

    public String getUrl() { return getString(preferences, KEY_PUSH_URL, ""); }

    public String getImageUrlJson() { return getString(preferences, KEY_IMAGE_URL_JSON, ""); }

    public static String getString(SharedPreferences preferences, String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        putString(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), key, value);
    }

    public static boolean getFlag(SharedPreferences preferences, String key) {
        return preferences.getBoolean(key, false);
    }

    public static void put(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static final String KEY_INTRO_FINISH = "isIntroFinish";

    public boolean isIntroFinish() { return getFlag(preferences, KEY_INTRO_FINISH); }

    public void setIntroFinish(boolean value) { put(preferences, KEY_INTRO_FINISH, value); }

    public static String getString(SharedPreferences preferences, String key) {
        return getString(preferences, key, "");
    }

    public static final String KEY_LOGIN_URL = "pref_login_url";

    public String getLoginUrl() { return getString(preferences, KEY_LOGIN_URL, ""); }

    public void setLoginUrl(String value) { putString(preferences, KEY_LOGIN_URL, value); }

    public static final String KEY_FINGER_LOGIN = "pref_finger_login";
    public static final String KEY_MONIMO_PAY_LOGIN = "k_is_moinimopay_login";

    public boolean isAutoLoginEnabled() { return isAutoLogin(); }

    public void setAutoLoginEnabled(boolean value) { put(preferences, KEY_AUTO_LOGIN, value); }

    public boolean isFingerLoginEnabled() { return getFlag(preferences, KEY_FINGER_LOGIN); }

    public boolean isMonimoPayLoginEnabled() { return getFlag(preferences, KEY_MONIMO_PAY_LOGIN); }

    public static boolean getBoolean(SharedPreferences preferences, String key) { return getFlag(preferences, key); }

    public static final String KEY_LOGGED_IN = "pref_logged_in";
    public static final String KEY_WEB_VIEW_SHOWN = "pref_web_view_shown";

    public boolean isLoggedIn() { return getFlag(preferences, KEY_LOGGED_IN); }

    public void setLoggedIn(boolean value) { put(preferences, KEY_LOGGED_IN, value); }

    public boolean isWebViewShown() { return getFlag(preferences, KEY_WEB_VIEW_SHOWN); }

    public void markWebViewShown() { put(preferences, KEY_WEB_VIEW_SHOWN, true); }

    /** Ends the saved login: logged-in and session flags off. */
    public void clearSession() {
        setLoggedIn(false);
        setSessionFlag(false);
    }

    // Names the member settings screen uses (AppSettingMemberActivity) for the same values.
    public static final String KEY_MARKETING_PUSH = "k_is_use_marketing_push";

    public SharedPreferences sharedPreferences() { return preferences; }

    public SharedPreferences getSharedPrefs() { return preferences; }

    /** The member's customer number, as ShpApplication.saveSession stores the login's memberId. */
    public static final String KEY_MEMBER_ID = "pref_member_id";

    public String memberId() { return getString(preferences, KEY_MEMBER_ID, ""); }

    /** Customer number (cstMngtNo) the member settings screen sends with its push-consent calls: the id its consent check sends. */
    public String getCustomerNo() { return memberId(); }

    public boolean isFingerPrintPinEnabled() { return isFingerLoginEnabled(); }

    public boolean isPreferenceEnabled() { return isAutoLoginEnabled(); }

    public void setMarketingPush(boolean value) { put(preferences, KEY_MARKETING_PUSH, value); }

    /** Fingerprint (FIDO) login registered: set by the member settings registration (AppSettingMemberToggleTask). */
    public void setFlag(boolean value) { put(preferences, KEY_FINGER_LOGIN, value); }

    public static boolean getBooleanOrDefault(SharedPreferences preferences, String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static final String KEY_OTP_CRTFK = "pref_otp_crtfk";

    /** OTP certification key sent with the auto-login key request (otpCrtfk). */
    public String getOtpCrtfk() { return getString(preferences, KEY_OTP_CRTFK, ""); }

    /** The same saved user key the start sends as autoLgnUkeyNm (userId(), SplashActivity) and logout forgets. */
    public static final String KEY_AUTO_LOGIN_UKEY = KEY_USER_ID;

    /** Auto-login key the server issued (autoLgnUkeyNm); the login callbacks store it. */
    public void setAutoLoginUkeyName(String value) { putString(preferences, KEY_AUTO_LOGIN_UKEY, value); }

    /** A saved session to log in with again (the auto-login setting, as SplashLoadCallback reads it). */
    public boolean isSessionActive() { return isAutoLogin(); }
}
