package ch;

import android.util.Log;

/**
 * 디버그 로그 출력
 */
public final class DebugLog {

    public static final String TAG = "ShpApp";

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
