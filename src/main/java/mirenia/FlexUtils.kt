/*
 * Exposes functions that web page code can call, each a lambda taking a JsCallback and
 * JsArguments. They report notification status, open the system notification settings, shut the
 * app down, and show or hide a progress indicator. Only the notification-status path answers its
 * callback. It stores the callback in notiCallback on the main thread, and notiStatus answers it
 * and then clears it. The other lambdas ignore both arguments.
 */
package mirenia

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.belrelor.shopping.R
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import app.dvkyun.flexhybridand.JsArguments
import app.dvkyun.flexhybridand.JsCallback
import app.startup.DetectorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tamper.TamperDetector

class FlexUtils(private val mActivity: SCWebViewActivity) {
    
    /**
     * Set by startAppNotiSettings just before notiStatus runs, and nulled after a successful
     * answer.
     */
    private var notiCallback: JsCallback? = null
    
    val startAppNotiSettings: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { callback, _ ->
        try {
            withContext(Dispatchers.Main) {
                notiCallback = callback
                notiStatus()
            }
        } catch (e: Exception) {
        }
    }
    
    // Reports "Y" or "N" to the pending callback depending on whether notifications are enabled
    private fun notiStatus() {
        try {
            val context = mActivity.baseContext
            // Checks the app-wide notification switch, so settings for individual channels are not
            // considered.
            val onlyDeviceEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            
            notiCallback?.onResult(if (onlyDeviceEnabled) "Y" else "N")
            
            notiCallback = null
        } catch (e: Exception) {
            // Any failure, including one in the check itself, is reported as "N".
            notiCallback?.onResult("N")
        }
    }
    
    val startGoDevicePushSetting: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { _, _ ->
        val context = mActivity.baseContext
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        
        val goIntent = Intent().apply {
            // NEW_TASK makes the settings screen open in its own task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the public settings action and package extra are used.
            goIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            goIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            // Older releases get the same action string, plus the package name and uid as plain
            // extras.
            goIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            goIntent.putExtra("app_package", context.packageName)
            goIntent.putExtra("app_uid", packageInfo.applicationInfo?.uid)
        }
        
        DetectorManager.onBeforeLaunch()
        mActivity.startActivity(goIntent)
    }
    
    /**
     * The steps run in this order: set the slide transition, finish every activity in this
     * affinity, register and then stop the TamperDetector callbacks, and clear the web cookies.
     */
    val startNetworkDie: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { _, _ ->
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        mActivity.finishAffinity()
        TamperDetector.registerCallbacks()
        TamperDetector.stop()
        ShpApplication.clearWebCookies()
    }
    
    /**
     * Unlike startAppNotiSettings, neither progress lambda switches to the main thread itself.
     * Each passes its own label to the activity.
     */
    val showProgress: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { _, _ ->
        mActivity.showProgress("FlexUtils showProgress")
    }
    
    val hideProgress: suspend CoroutineScope.(JsCallback, JsArguments) -> Unit = { _, _ ->
        mActivity.hideProgress("FlexUtils hideProgress")
    }
}
