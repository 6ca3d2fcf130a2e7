package ub;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

/**
 * 앱 공통 유틸
 */
public final class DateUtil {

    /** 웹뷰 User-Agent 뒤에 붙는 기기 식별값: ANDROID_ID 로 만든 UUID (isshopping ShpApplication 과 같은 방식) */
    public static String getUserAgentSuffix(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UUID(String.valueOf(deviceId).hashCode(), -905839116L).toString();
    }

    /** 화면에 쓰일 이미지 등 앱 이벤트를 로그로 남긴다 */
    public static void logEvent(Context context, String event) {
        Log.d(context.getPackageName(), event);
    }

    /** 자동 로그인을 쓸 수 있는 기기인지: 화면 잠금(기기 보안)이 설정되어 있어야 한다 */
    public static boolean isSupported(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }
}
