package ub;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

    /** 해당 패키지의 앱이 설치되어 있는지 */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 스토어의 앱 상세 화면을 연다 (referrer 가 있으면 붙인다) */
    public static void openInMarket(Context context, String packageName, String referrer) {
        String query = "details?id=" + packageName + (referrer == null ? "" : "&referrer=" + Uri.encode(referrer));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
