package app.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import app.messages.MessageDb;

/**
 * The TMS SDK's key/value settings: SharedPreferences "pref_tms" (as TmsPrefs), falling back to the legacy
 * TBL_DATA store of the SDK database and to assets/tms.properties.
 */
public final class PrefStore {

    public static String getString(Context context, String key) {
        return new TmsPrefs(context).getString(key);
    }

    public static void putString(Context context, String key, String value) {
        new TmsPrefs(context).putString(key, value);
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static String getPref(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setPref(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** The value the older SDK kept in the TBL_DATA table, or "" */
    public static String getLegacyString(Context context, String key) {
        Cursor cursor = null;
        try {
            cursor = MessageDb.getInstance(context).queryData(key);
            if (cursor != null && cursor.moveToFirst()) {
                String value = cursor.getString(cursor.getColumnIndexOrThrow("VALUE"));
                return value == null ? "" : value;
            }
        } catch (Exception e) {
            TmsLogger.error("[PrefStore] " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }

    public static String getPrefFallback(Context context, String key) {
        return getLegacyString(context, key);
    }

    public static String getFallbackString(Context context, String key) {
        return getLegacyString(context, key);
    }

    /** A value of assets/tms.properties */
    public static String getConfig(Context context, String key) {
        return TmsUtils.getProperty(context, key);
    }

    public static String getString(SharedPreferences preferences, String key) {
        return preferences.getString(key, "");
    }
}
