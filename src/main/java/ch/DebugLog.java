package ch;

import android.content.Intent;
import android.util.Log;

/**
 * 디버그 로그 출력
 */
public final class DebugLog {

    public static final String TAG = "ShpApp";

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void dump(Intent intent, String tag) {
        Log.d(TAG, tag + intent);
    }

    public static void write(String message, String tag) {
        Log.d(TAG, tag + message);
    }

    /** Joins a message and a value (kr.co.belrelor.core.DataBinderMapperImpl's error text). */
    public static String concat(String message, Object value) {
        return message + value;
    }
}
