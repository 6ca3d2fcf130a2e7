package app.startup;

import android.os.Debug;

/**
 * 화면 전환 직전의 런타임 검사: 디버거가 붙어 있으면 실패한다.
 */
public final class RuntimeCheck {
    private RuntimeCheck() {
    }

    public static void run() {
        if (Debug.isDebuggerConnected()) {
            throw new SecurityException("debugger attached");
        }
    }
}
