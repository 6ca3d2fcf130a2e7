package app.startup;

import android.os.Debug;
import android.util.Log;

/**
 * 외부 앱/링크를 열기 직전의 탐지 훅: 디버거가 붙어 있으면 그 사실을 남긴다.
 */
public final class DetectorManager {

    public static final String TAG = "DetectorManager";

    public static volatile boolean detected;

    public static void onBeforeLaunch() {
        detected = Debug.isDebuggerConnected();
        if (detected) {
            Log.w(TAG, "debugger attached before launch");
        }
    }
}
