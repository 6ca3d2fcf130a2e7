package app.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belrelor.shopping.R
import com.belrelor.shopping.view.AppCardLoginActivity
import com.belrelor.shopping.view.AutoLoginActivity
import com.belrelor.shopping.view.FingerLoginActivity
import com.belrelor.shopping.view.MonimoPayLoginActivity
import com.belrelor.shopping.view.PhoneLoginActivity
import com.belrelor.shopping.view.SCIDLoginActivity
import app.tamper.EventTamperDetected
import dialog.AppCloseDialog
import dialog.CommonDialog
import kr.co.belrelor.core.event.ConsumerAdapter
import kr.co.belrelor.core.event.EventBus
import kr.co.belrelor.core.event.EventObserver

/**
 * Base of the app's screens (missing from the first commit; written from what its subclasses call):
 * a progress indicator over the content and the app-close dialog of the web shell.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** App-close bottom sheet, shown by SCWebViewActivity on back-press at the home page. */
    val closeDialog: AppCloseDialog by lazy { AppCloseDialog() }

    private var progressView: ProgressBar? = null

    /** The tamper dialog (SecurityCheckDialog) this screen shows, and the screen's log tag. */
    @JvmField var commonDialog: CommonDialog? = null
    open val className: String = javaClass.simpleName

    // A tamper check's finding (EventTamperDetected on the app's event bus) shows SecurityCheckDialog on the screen in front.
    private var tamperObserver: EventObserver<EventTamperDetected>? = null

    override fun onResume() {
        super.onResume()
        tamperObserver = EventObserver(ConsumerAdapter<EventTamperDetected> { event ->
            runOnUiThread { SecurityCheckDialog(this).invoke(event) }
        }).also { EventBus.INSTANCE.listen(EventTamperDetected::class.java).subscribe(it) }
    }

    override fun onPause() {
        tamperObserver?.dispose()
        super.onPause()
    }

    /** Ends the app (the tamper dialogs' exit buttons). */
    open fun exitApp() = terminate()

    companion object {
        /** Set once the user was sent to uninstall a malicious app (UninstallPackagesAction). */
        @JvmField var rootDetected = false
    }

    fun showProgress(tag: String) {
        Log.d(javaClass.simpleName, "showProgress $tag")
        runOnUiThread {
            val content = findViewById<ViewGroup>(android.R.id.content) ?: return@runOnUiThread
            val view = progressView ?: ProgressBar(this).also {
                progressView = it
                content.addView(it, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            view.visibility = View.VISIBLE
        }
    }

    fun hideProgress(tag: String) {
        Log.d(javaClass.simpleName, "hideProgress $tag")
        runOnUiThread { progressView?.visibility = View.GONE }
    }

    fun showLoading(tag: String) = showProgress(tag)

    /** Back-press when a web screen has no web view left: leave the screen. */
    fun handleNoWebView() = finish()

    /** Ends the app (the app-close dialog's "close"). */
    fun terminate() {
        finishAffinity()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * "Other login" of the auto and finger login screens (ClickDispatcher 7/8): the user picks another login type;
     * IntentResultHandler gets its screen's intent (same login-check / for-finger flags, "className" as the login sheet sets it).
     */
    fun showOtherLoginOptions(activity: Activity, loginType: String, isLoginCheck: Boolean, isForFinger: Boolean) {
        val screens = linkedMapOf("auto" to AutoLoginActivity::class.java, "id" to SCIDLoginActivity::class.java,
            "finger" to FingerLoginActivity::class.java, "phone" to PhoneLoginActivity::class.java,
            "appCard" to AppCardLoginActivity::class.java, "monimo" to MonimoPayLoginActivity::class.java)
        val labels = resources.getStringArray(R.array.other_login_types)
        val types = screens.keys.filter { it != loginType }
        AlertDialog.Builder(activity)
            .setItems(types.map { labels[screens.keys.indexOf(it)] }.toTypedArray()) { _, which ->
                IntentResultHandler(isLoginCheck, isForFinger, activity).invoke(Intent(activity, screens[types[which]])
                    .putExtra("isLoginCheck", isLoginCheck).putExtra("isForFinger", isForFinger)
                    .putExtra("className", screens[types[which]]!!.simpleName))
            }
            .show()
    }
}
