package app.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

/**
 * 앱 시작 무결성 훅 (ShpApplication.onCreate 첫 줄): 앱을 기억하고, 디버그 가능 빌드이거나 디버거가 붙어 있으면 그 사실을 남긴다.
 */
public final class SafetyOpen {

    public static final String TAG = "SafetyOpen";

    public static volatile Context application;
    public static volatile boolean debuggable;

    public static void attach(Context app) {
        application = app;
        ApplicationInfo info = app.getApplicationInfo();
        debuggable = (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) || Debug.isDebuggerConnected();
        if (debuggable) {
            Log.w(TAG, "debuggable or debugger attached: " + app.getPackageName());
        }
    }
}
