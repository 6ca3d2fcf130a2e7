package ub;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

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

    /** 로그인 요청의 토큰ID: User-Agent 뒤에 붙는 것과 같은 기기 식별값 */
    public static String getTokenId(Context context) {
        return getUserAgentSuffix(context);
    }

    /** 모바일디바이스PK번호 (mblDvcDrmNo): 기기 등록 때와 같은 ANDROID_ID 기반 UUID */
    public static String getDeviceDrmNo(Context context) {
        return getUserAgentSuffix(context);
    }

    /** 기기에 잠금(PIN/패턴/생체)이 설정되어 있어야 자동로그인을 쓸 수 있다 (isshopping 로그인 화면의 KeyguardManager.isDeviceSecure 와 같음) */
    public static boolean canUseAutoLogin(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    /** 앱 이름 (회원 설정 화면의 마케팅 푸시 동의/거부 안내 문구 앞머리) */
    public static String getAppName() {
        return com.belrelor.shopping.application.ShpApplication.instance.getString(com.belrelor.shopping.R.string.app_name);
    }

    /** 패키지가 설치되어 있는지 (앱카드, 모니모 앱 확인) */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 이 앱의 알림 설정 화면을 연다 (회원 설정 화면의 푸시 안내 버튼) */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
    }

    /** 패키지의 앱 정보 화면을 연다; launcher 가 있으면 그것으로 띄운다 */
    public static void openAppDetails(Activity activity, String packageName,
                                      androidx.activity.result.ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            activity.startActivity(intent);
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
