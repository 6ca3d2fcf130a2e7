package logging;

import android.util.Log;

/**
 * 앱 로그 출력 (기본 태그 또는 호출자가 준 태그)
 */
public final class AppLogger {

    public static final String TAG = "ShpApp";

    public static void log(String message) {
        logWithTag(TAG, message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
