package com.belrelor.shopping.view

import app.ui.callbacks.FingerLoginAuthCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import app.ui.callbacks.BaseFingerLoginActivity as BaseActivity
import app.base.LoginButtonClickListener
import app.base.ClickDispatcher
import com.belrelor.shopping.R
import dialog.CommonDialog
import ub.DateUtil
import app.startup.AppContextProvider
import app.startup.FidoLifecycleObserver
import app.startup.ActionKind
import app.startup.FidoRequest
import app.binding.LoginScreenBindingBase
import app.ui.callbacks.FingerLoginFidoResultHandler
import app.ui.callbacks.FingerQuaviFenCallback
import app.quavifen.QuaviFen
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import app.dto.LoginService
import app.prefs.AppPrefs
import app.dto.LoginResDTO
import logging.AppLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity for the fingerprint login screen: onCreate reads launch flags from the intent and wires
 * the buttons, and the companion functions give outside callers a way into the private login and
 * finish handlers.
 */
class FingerLoginActivity : BaseActivity() {
    /**
     * Built in onCreate with this activity passed twice and initialized there, before any button
     * can reach it; later used for the enrollment check, authenticate and getAuthInfo.
     */
    lateinit var loginPresenter: FidoLifecycleObserver
    /**
     * Set from the "isLoginCheck" extra, defaulting to false when the extra is absent.
     */
    @JvmField var fromSplash = false
    /**
     * Set from the "isForFinger" extra, false when absent.
     */
    @JvmField var fromMainScreen = false
    /**
     * Picks the AppSettingMemberActivity result in finishWithAutoLoginInternal, but only when
     * autoLoginRequested is false.
     */
    @JvmField var appSettingRequested = false
    /**
     * Checked first in finishWithAutoLoginInternal, so when both flags are true only the
     * AutoLoginActivity result is returned.
     */
    @JvmField var autoLoginRequested = false

    lateinit var binding: LoginScreenBindingBase
    lateinit var viewModel: AppPrefs
    /**
     * Must be assigned in onCreate before startLoginFlowInternal enqueues a request on it.
     */
    lateinit var loginService: LoginService

    /**
     * Being lateinit, reading it while it is still unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        // Inflated with no parent and attachToRoot false, so the root only joins the window
        // through setContentView below, which needs binding already set.
        val loginScreenBinding: LoginScreenBindingBase =
            DataBindingUtil.inflate(inflater, R.layout.activity_finger_login, null, false)
        binding = loginScreenBinding

        setContentView(binding.root)

        AppPrefs.putString(viewModel.getPreferences(), "", "")
        // The service interface is created from the shared factory instance and kept for the login
        // request.
        var baseResponse = ApiClientFactory.getInstance().create(LoginService::class.java)
        loginService = baseResponse as LoginService

        fromSplash = intent.getBooleanExtra("isLoginCheck", false)
        autoLoginRequested = intent.getBooleanExtra("", false)
        fromMainScreen = intent.getBooleanExtra("isForFinger", false)
        appSettingRequested = intent.getBooleanExtra("", false)
        loginPresenter = FidoLifecycleObserver(this, this)
        loginPresenter.initialize()

        // A non-empty stored value means the fingerprint must be registered again; the dialog is
        // shown and the value is then overwritten, so an empty value skips the whole block.
        val passwordKey = AppPrefs.getString(viewModel.getPreferences(), "")
        if (passwordKey.length > 0) {
            CommonDialog.Builder(
                this, title = null,
                message = R.string.need_register_fingerprint_again,
                positiveText = R.string.btn_ok, negativeText = null, negativeAction = null, flags = 0
            ).also { it.listener = { } }.build().show()
            AppPrefs.putString(viewModel.getPreferences(), "", "")
        }

        // Registration failures are ignored; the launcher simply stays unset.
        try {
            resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult())
                { result -> }
        } catch (e: Exception) {
        }

        binding.titleLayout.titleText.setText("")

        binding.titleLayout.closeButton.setOnClickListener {

        }

        // 8 is View.GONE; the box is also unchecked so a hidden box cannot keep auto-login
        // selected.
        if (!DateUtil.canUseAutoLogin(this)) {
            binding.autoLoginCheckBox.visibility = 8
            binding.autoLoginCheckBox.isChecked = false
        }

        // 0 is View.VISIBLE and 8 is View.GONE, so the switch button appears only when finger
        // login is enabled.
        binding.switchLoginButton.visibility = if (viewModel.isFingerLoginEnabled()) 0 else 8

        binding.contentLayout.setOnClickListener { }

        // The confirm and switch buttons go to shared listener classes with codes 5 and 8, and
        // those classes call back into this activity.
        binding.confirmButton.setOnClickListener(LoginButtonClickListener(5, this))

        binding.switchLoginButton.setOnClickListener(ClickDispatcher(8, this))

        binding.cancelButton.setOnClickListener { }
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val STATE = DEFAULT_STATE

        @JvmStatic
        fun finishWithAutoLogin(activity: FingerLoginActivity, fromSubViewBottomBack: Boolean) {
            activity.finishWithAutoLoginInternal(fromSubViewBottomBack)
        }
        @JvmStatic
        fun handleLoginAction(activity: FingerLoginActivity, eventType: ActionKind, fullUrl: String, shortUrl: String) {
            activity.handleLoginActionInternal(eventType, fullUrl, shortUrl)
        }
        @JvmStatic
        fun startLoginFlow(activity: FingerLoginActivity, state: String, scope: String) {
            activity.startLoginFlowInternal(state, scope)
        }
    }

    /**
     * -1 is Activity.RESULT_OK. If neither flag is set, no result is set and the activity stays
     * open; the isFinishing check keeps finish from being called a second time.
     */
    private fun finishWithAutoLoginInternal(fromSubViewBottomBack: Boolean) {
        val resultKey = ""
        if (autoLoginRequested) {
            val intent = Intent(this, AutoLoginActivity::class.java)
            intent.putExtra(resultKey, fromSubViewBottomBack)
            setResult(-1, intent)
            if (!isFinishing) {
                finish()
            }
            return
        }
        if (appSettingRequested) {
            val intent = Intent(this, AppSettingMemberActivity::class.java)
            intent.putExtra(resultKey, fromSubViewBottomBack)
            intent.putExtra("", true)
            setResult(-1, intent)
            if (!isFinishing) {
                finish()
            }
        }
    }


    /**
     * Only ActionKind.LOGIN is acted on: the progress UI is shown first, then QuaviFen entry
     * starts. Note that the callback receives shortUrl before fullUrl.
     */
    private fun handleLoginActionInternal(eventType: ActionKind, fullUrl: String, shortUrl: String) {
        when (eventType) {
            ActionKind.LOGIN -> {
                AppLogger.log("")
                showProgress("startQuaviFenLogin")
                QuaviFen.attemptEntry(QuaviFen.Type.LOGIN, FingerQuaviFenCallback(this, shortUrl, fullUrl))
            }

            else -> {
            }
        }
    }

    /**
     * Builds the login request: state becomes customerManagementNo, scope becomes
     * certificateTokenContent, and the device field comes from the presenter's auth info.
     */
    private fun startLoginFlowInternal(state: String, scope: String) {
        AppLogger.log("")
        val authType = ""
        AppContextProvider.getInstance()
        val loginPassword = ""
        val baseResponse = loginPresenter

        val loginParams = baseResponse
            .getAuthInfo()
            .getData()

        val loginRequest = LoginReqDTO(
            fidoInterfaceType = authType,
            password = loginPassword,
            loginType = loginPassword,
            customerManagementNo = state,
            isApp = loginPassword,
            mobileDeviceDrmNo = loginParams,
            certificateTokenContent = scope
        )
        loginRequest.toString()
        // The call runs asynchronously and FingerLoginAuthCallback handles the response, so the
        // click event below is logged at once, without waiting for the server.
        loginService.requestLogin(loginRequest).enqueue(FingerLoginAuthCallback(this))
        val context = getAppContext()
        val authValue =
            context.resources.getString(R.string.click_code_finger_btn_login)
        DateUtil.logEvent(context, authValue)
    }

    private fun getAppContext(): Context {
        return AppContextProvider.getContext()
    }

    /**
     * Returns true when biometrics are enrolled; otherwise it shows a yes/no dialog and returns
     * false so the caller does not go on to authenticate.
     */
    fun checkFingerprintRegistration(): Boolean {
        val baseResponse = loginPresenter
        if (baseResponse.hasEnrolledBiometrics()) {
            return true
        } else {
            val builder = CommonDialog.Builder(
                this,
                title = getString(R.string.bio_reg_text),
                message = R.string.auth_need_to_reg_finger_print_in_device_text,
                positiveText = R.string.btn_yes,
                negativeText = R.string.btn_no,
                negativeAction = { }, flags = 0
            )
            builder.listener = { }
            builder.build().show()
            return false
        }
    }

    /** Called by the login button (LoginButtonClickListener 5) and FingerLoginLauncher. */
    fun isFingerprintAvailable(): Boolean = checkFingerprintRegistration()

    /**
     * Sends the stored user id and the device's ANDROID_ID as a LOGIN FidoRequest; each result
     * goes to a fresh FingerLoginFidoResultHandler for that user.
     */
    fun startFingerprintAuth() {
        val baseResponse = loginPresenter
        val userId = viewModel.userId()
        val deviceId: String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        baseResponse.authenticate(
            FidoRequest(userId, deviceId, kindType = ActionKind.LOGIN)
        ) { FingerLoginFidoResultHandler(this, userId).invoke(it) }
    }

    /**
     * Shows a short toast with a custom layout; the `!!` throws if the inflated layout has no
     * toast_msg view.
     */
    fun showToast(message: String) {
        val layout = layoutInflater.inflate(
            R.layout.layout_toast,
            findViewById<ViewGroup>(R.id.toast_design_root)
        )
        val textView = layout.findViewById<TextView>(R.id.toast_msg)
        textView!!.text = message
        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
