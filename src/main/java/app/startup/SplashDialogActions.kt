package app.startup

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.belrelor.shopping.SplashActivity

/** 다른 앱 위에 그리기 권한 설정 화면을 연다; 돌아오면 SplashActivity.continueAfterPermissions. */
class OverlaySettingListener(val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.permissionLauncher.launch(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }
}

/** 권한이 거부되었을 때: 앱 정보(권한) 설정 화면을 열고 스플래시를 닫는다. */
class SettingsClickListener(val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
        activity.finish()
    }
}
