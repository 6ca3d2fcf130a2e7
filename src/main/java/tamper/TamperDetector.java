package tamper;

import android.os.Debug;
import android.util.Log;

/**
 * 변조/디버깅 탐지: 앱의 화면이 모두 닫힐 때(ActivityTracker, 앱 종료) 검사를 걸고, 앱이 끝날 때 멈춘다.
 */
public final class TamperDetector {

    public static final String TAG = "TamperDetector";

    public static volatile boolean running;
    public static volatile boolean detected;

    /** 탐지 검사를 건다 (이미 걸려 있으면 그대로): 디버거가 붙어 있거나 기다리고 있으면 탐지로 남긴다. */
    public static synchronized void registerCallbacks() {
        if (running) {
            return;
        }
        running = true;
        detected = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
        if (detected) {
            Log.w(TAG, "debugger attached");
        }
    }

    public static synchronized void stop() {
        running = false;
    }
}
