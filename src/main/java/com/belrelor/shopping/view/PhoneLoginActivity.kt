package com.belrelor.shopping.view

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import analytics.ClickLogger
import com.belrelor.shopping.R
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import databinding.PhoneLoginBinding
import device.DeviceUtils
import dialog.LoginDialog
import login.BaseLoginActivity
import login.LoginCallbacks
import login.LoginResponseCallback
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import network.LoginService
import prefs.AppPrefs
import util.PrefStore
import java.lang.reflect.InvocationTargetException

class PhoneLoginActivity : BaseLoginActivity() {
    lateinit var binding: PhoneLoginBinding
    private lateinit var loginService: LoginService
    private var isGo2LoginWebView: Boolean = false
    lateinit var viewModel: AppPrefs
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    private var isAutoErrTap: Boolean = false

    companion object {
        const val UNSET_VALUE = 0
        private const val LOGIN_RES_NON_MEMBER = ""
        private val Intent.isAutoLogin: Boolean
            get() = this.getBooleanExtra(LOGIN_RES_NON_MEMBER, false)
        private const val SITE_MODE_VIEW = ""
        private val Intent.isLoginPage: Boolean
            get() = this.getBooleanExtra(SITE_MODE_VIEW, false)
        private const val IS_SIGN = ""
        private val Intent.isTest: Boolean
            get() = this.getBooleanExtra(IS_SIGN, false)
        private fun PhoneLoginActivity.startLoginWithId() {
            if (!viewModel.isLoggedIn()) {
                ShpApplication.instance
                if (!viewModel.isWebViewShown()) {
                    viewModel.markWebViewShown()
                    val intent = Intent(
                        this, SCWebViewActivity::class.java
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // Hands the intent to a method resolved by reflection
                    val method = Class.forName("").getMethod("", Class.forName(""))
                    try {
                        method.isAccessible = true
                        method.invoke(this, intent)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    return
                }
            }
            val dialog = LoginDialog(
                context = this,
                configRepository = viewModel,
                service = loginService,
                callbacks = LoginCallbacks(this),
            )
            dialog.show()
        }

        private fun PhoneLoginActivity.handleLoginButton(loginKey: String) {
            val requestName = ""
            try {
                onRequestStart(requestName)
                ShpApplication.instance
                val request = LoginReqDTO(
                    serviceType = "",
                    osType = "",
                    appType = "",
                    loginKey = loginKey,
                )
                request.toString()
                loginService.login(request).enqueue(LoginResponseCallback(this))
            } catch (e: Exception) {
                onRequestFailed(requestName)
                val intent = Intent(this, NonMemberGuidedActivity::class.java)
                // Hands the intent to a method resolved by reflection
                val method = Class.forName("").getMethod("", Class.forName(""))
                try {
                    method.isAccessible = true
                    method.invoke(this, intent)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            }
            val context = ShpApplication.context
            val resourcesMethod = Class.forName("").getMethod("")
            val resources = try {
                resourcesMethod.isAccessible = true
                resourcesMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val clickCode = (resources as Resources).getString(R.string.click_code_phone_btn_login)
            ClickLogger.send(clickCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoneLoginBinding.inflate(layoutInflater).also { setContentView(it.root) }
        PrefStore.put(viewModel.getPreferences(), "", "")
        loginService = ApiClientFactory.getInstance().getService() as LoginService
        isGo2LoginWebView = intent.isLoginPage
        intent.isAutoLogin
        isAutoErrTap = intent.isTest
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
        binding.titleBar.titleText.text = ""
        binding.titleBar.closeButton.setOnClickListener {
            onBackPressed()
        }
        if (!DeviceUtils.isFeatureAvailable(this@PhoneLoginActivity)) {
            binding.optionCheckBox.visibility = View.GONE
            binding.optionCheckBox.isChecked = false
        }
        binding.loginLayout.loginButton.setOnClickListener {
            startLoginWithId()
        }
        binding.otherLoginButton.setOnClickListener {
            startLoginWithId()
        }
        binding.bottomButton.setOnClickListener {
        }
    }
}
