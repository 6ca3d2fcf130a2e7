/*
 * Reads and writes single values in one private SharedPreferences file that every method here
 * opens by the same name, with public key names for the values kept. Each setter opens a fresh
 * editor, puts one value and commits at once, returning whether the write reached storage.
 * clearValue wipes every key in the file the same way. When a key is absent, the getters return
 * false, 0, 0L or the empty string.
 */
package com.samsung.sds.uma.client.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private static final String PREF_NAME = "authAppPref";

    public static final String SAMSUNG_PASS_SUPPORT = "samsungPassSupport";
    public static final String PUSH_REGISTRATION_ID = "regId";
    public static final String USER_ID_SVPN = "userIdSvpn";
    public static final String USER_ID_SINGLE = "userIdSingle";
    public static final String TERMS_AGREEMENT_STATUS_SVPN = "termsAgreementStatusSvpn";
    public static final String TERMS_AGREEMENT_STATUS_SINGLE = "termsAgreementStatusSingle";

    /**
     * Changes on the returned editor stay pending until commit is called on it.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.edit();
    }

    public static boolean clearValue(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        // commit writes on the calling thread and reports success; a clear and later puts made
        // through separate editors are separate commits.
        return editor.commit();
    }

    /**
     * Reading a key that holds a different type, such as a String, throws ClassCastException from
     * SharedPreferences.
     */
    public static boolean getBooleanValue(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static int getIntValue(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public static long getLongValue(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getLong(key, 0L);
    }

    public static String getStringValue(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An absent key and a stored empty string both return "", so callers cannot tell them
        // apart.
        return pref.getString(key, "");
    }

    public static boolean setValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean setValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * A null value makes SharedPreferences remove the key, so a later getStringValue returns "".
     */
    public static boolean setValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean setValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        return editor.commit();
    }

}
