package mirenia

import android.content.Intent
import android.os.Build
import android.provider.Settings
import app.dvkyun.flexhybridand.JsArguments
import app.dvkyun.flexhybridand.JsCallback
import app.startup.DetectorManager
import com.belrelor.shopping.SCWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JS actions "authentification" and "setAppPush" of the web shell (imported as kb.AuthActions; no class of the
 * first commit holds them): written from their caller, SCWebViewActivity.registerJsHandlers.
 */
class AuthActions(private val mActivity: SCWebViewActivity) {

    /** Biometric (FIDO) authentication is done by the native login screens; the page gets "N" here. */
    val authentification: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { callback, _ ->
        callback.onResult("N")
    }

    /** App push on/off lives in the system notification settings: open them, like FlexUtils.startGoDevicePushSetting. */
    val setAppPush: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { callback, _ ->
        withContext(Dispatchers.Main) {
            val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mActivity.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", mActivity.packageName)
                intent.putExtra("app_uid", mActivity.applicationInfo.uid)
            }
            DetectorManager.onBeforeLaunch()
            mActivity.startActivity(intent)
            callback.onResult("Y")
        }
    }
}
