package com.belrelor.shopping.view

import analytics.AnalyticsTracker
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
import base.BaseActivity
import com.belrelor.shopping.R
import common.CommonDialog
import common.DateUtil
import app.startup.AppContextProvider
import app.startup.FidoLifecycleObserver
import core.FidoOperation
import app.startup.FidoRequest
import app.startup.FingerLoginLauncher
import app.binding.LoginScreenBindingBase
import app.ui.callbacks.FingerQuaviFenCallback
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import network.LoginService
import prefs.AppPrefs

class FingerLoginActivity : BaseActivity() {
    private lateinit var loginPresenter: FidoLifecycleObserver
    private var fromSplash = false
    private var fromMainScreen = false
    private var appSettingRequested = false
    private var autoLoginRequested = false

    lateinit var binding: LoginScreenBindingBase
    lateinit var viewModel: FingerLoginLauncher
    private lateinit var loginService: LoginService

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        val loginScreenBinding: LoginScreenBindingBase =
            DataBindingUtil.inflate(inflater, R.layout.activity_finger_login, null, false)
        binding = loginScreenBinding

        setContentView(binding.root)

        AppPrefs.putString(viewModel.getPrefs(), "", "")
        var baseResponse = ApiClientFactory.getInstance().create()
        loginService = baseResponse as LoginService

        fromSplash = intent.getBooleanExtra("", false)
        autoLoginRequested = intent.getBooleanExtra("", false)
        fromMainScreen = intent.getBooleanExtra("", false)
        appSettingRequested = intent.getBooleanExtra("", false)
        loginPresenter = FidoLifecycleObserver(this, this)
        loginPresenter.initialize()

        val passwordKey = AppPrefs.getString(viewModel.getPrefs(), "")
        if (passwordKey.length > 0) {
            CommonDialog.Builder(
                this,
                message = R.string.need_register_fingerprint_again,
                positiveText = R.string.btn_ok,
                positiveListener = { }
            ).create().show()
            AppPrefs.putString(viewModel.getPrefs(), "", "")
        }

        // Registration failures are ignored; the launcher simply stays unset.
        try {
            resultLauncher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult())
                { result -> }
        } catch (e: Exception) {
        }

        binding.header.titleText.setText("")

        binding.header.closeButton.setOnClickListener {

        }

        if (!DateUtil.isSupported(this)) {
            binding.autoLoginCheckBox.visibility = 8
            binding.autoLoginCheckBox.isChecked = false
        }

        binding.switchLoginButton.visibility = if (viewModel.isEnabled()) 0 else 8

        binding.fingerprintView.iconLayout.setOnClickListener { }

        binding.confirmButton.setOnClickListener { }

        binding.switchLoginButton.setOnClickListener { }

        binding.cancelButton.setOnClickListener { }
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun finishWithAutoLogin(activity: FingerLoginActivity, fromSubViewBottomBack: Boolean) {
            activity.finishWithAutoLoginInternal(fromSubViewBottomBack)
        }
        @JvmStatic
        fun handleLoginAction(activity: FingerLoginActivity, eventType: FidoOperation, fullUrl: String, shortUrl: String) {
            activity.handleLoginActionInternal(eventType, fullUrl, shortUrl)
        }
        @JvmStatic
        fun startLoginFlow(activity: FingerLoginActivity, state: String, scope: String) {
            activity.startLoginFlowInternal(state, scope)
        }
    }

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


    private fun handleLoginActionInternal(eventType: FidoOperation, fullUrl: String, shortUrl: String) {
        when (eventType) {
            FidoOperation.AUTHENTICATE -> {
                writeLog("")
                FingerQuaviFenCallback.Launcher
                    .start(this, FingerQuaviFenCallback.Type.LOGIN) { startLoginFlow(this, shortUrl, fullUrl) }
            }

            else -> {
            }
        }
    }

    private fun startLoginFlowInternal(state: String, scope: String) {
        writeLog("")
        val authType = ""
        AppContextProvider.getInstance()
        val loginPassword = ""
        val baseResponse = loginPresenter

        val loginParams = baseResponse
            .getAuthInfo()
            .getData()

        val loginRequest = LoginReqDTO(
            authType = authType,
            pinNumber = loginPassword,
            loginType = loginPassword,
            username = state,
            siteName = loginPassword,
            loginParams = loginParams,
            state = scope
        )
        loginRequest.toString()
        loginService.requestLogin(loginRequest).subscribe { }
        val context = getAppContext()
        val authValue =
            context.resources.getString(R.string.click_code_finger_btn_login)
        AnalyticsTracker.sendClickCode(authValue)
    }

    private fun getAppContext(): Context {
        return AppContextProvider.getContext()
    }

    fun checkFingerprintRegistration(): Boolean {
        val baseResponse = loginPresenter
        if (baseResponse.hasEnrolledBiometrics()) {
            return true
        } else {
            val builder = CommonDialog.Builder(
                this,
                title = R.string.bio_reg_text,
                message = R.string.auth_need_to_reg_finger_print_in_device_text,
                positiveText = R.string.btn_yes,
                negativeText = R.string.btn_no
            )
            builder.positiveListener = { }
            builder.negativeListener = { }
            builder.create().show()
            return false
        }
    }

    fun startFingerprintAuth() {
        val baseResponse = loginPresenter
        val userId = viewModel.getUserId()
        val deviceId: String = Settings.Secure.getString(contentResolver, "")
        baseResponse.authenticate(
            FidoRequest(userId, deviceId, operation = FidoOperation.AUTHENTICATE)
        ) { eventType -> handleLoginAction(this, eventType, userId, deviceId) }
    }

    fun showToast(message: String) {
        val layout = layoutInflater.inflate(
            R.layout.layout_toast,
            findViewById<ViewGroup>(R.id.toast_design_root)
        )
        val textView = layout.findViewById<TextView>(R.id.toast_msg)
        textView.text = message
        val toast = Toast(applicationContext)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
