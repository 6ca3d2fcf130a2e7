package ub;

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
}
