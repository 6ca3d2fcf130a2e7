/*
 * Runs phone login: onCreate inflates the layout, stores "phone" as the login type, builds
 * loginService, reads flags from the launch intent and registers loginLauncher, whose result
 * starts QuaviFen login entry when a "ciNo" extra comes back. The login button and the help-center
 * text both call startLoginWithId. A logged-out user is sent once to SCWebViewActivity, and every
 * other tap opens a LoginDialog. handleLoginButton(loginKey) sends a PhoneLoginReqDTO through
 * loginService and falls back to NonMemberGuidedActivity if that throws. The companion helpers
 * read lateinit fields set in onCreate, so they must not run before it.
 */
package com.belrelor.shopping.view

import app.quavifen.QuaviFen
import app.ui.callbacks.QuaviFenLoginCallback2
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import logging.AppLogger
import com.belrelor.shopping.R
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import app.binding.LoginTypeBindingBase
import ub.DateUtil
import dialog.LoginDialog
import app.ui.callbacks.PhoneLoginActivityBase
import app.ui.callbacks.PhoneLoginWebLauncher
import app.ui.callbacks.PhoneLoginResponseCallback
import app.dto.ApiClientFactory
import app.dto.PhoneLoginReqDTO
import app.dto.LoginService
import app.prefs.AppPrefs
import java.lang.reflect.InvocationTargetException

class PhoneLoginActivity : PhoneLoginActivityBase() {
    lateinit var binding: LoginTypeBindingBase
    lateinit var loginService: LoginService
    private var isGo2LoginWebView: Boolean = false
    lateinit var viewModel: AppPrefs
    /**
     * Assigned in onCreate; startLoginWithId launches through it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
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
        /**
         * The web view is marked shown before it is launched, so it appears at most once per saved
         * flag: a logged-out user's first tap opens SCWebViewActivity and the second tap opens the
         * dialog, while a logged-in user always gets the dialog.
         */
        private fun PhoneLoginActivity.startLoginWithId() {
            if (!viewModel.isLoggedIn()) {
                ShpApplication.instance
                if (!viewModel.isWebViewShown()) {
                    viewModel.markWebViewShown()
                    val intent = Intent(
                        this, SCWebViewActivity::class.java
                    ).apply {
                        // If SCWebViewActivity is already in the task, the activities above it are
                        // closed instead of stacking a new copy.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // the page's phone check answers through PhoneLoginComponent.startPhoneLogin: the result below
                    loginLauncher.launch(intent)
                    // Returning here keeps the dialog from also opening behind the web view.
                    return
                }
            }
            val dialog = LoginDialog(
                context = this,
                configRepository = viewModel,
                service = loginService,
                callbacks = PhoneLoginWebLauncher(this),
            )
            dialog.show()
        }

        /** The login callbacks' name (PhoneLoginResponseCallback, AutoLoginRegisterCallback) for [startLoginWithId]. */
        @JvmStatic fun handleLoginButton(activity: PhoneLoginActivity) = activity.startLoginWithId()

        /** QuaviFenLoginCallback2's name for the phone login request [handleLoginButton] (loginKey: what the page checked). */
        @JvmStatic fun startLoginWithId(activity: PhoneLoginActivity, loginKey: String) = activity.handleLoginButton(loginKey)

        /**
         * Shows progress and enqueues the request; this method hides progress only in the catch
         * branch.
         */
        private fun PhoneLoginActivity.handleLoginButton(loginKey: String) {
            val requestName = ""
            try {
                showProgress(requestName)
                ShpApplication.instance
                val request = PhoneLoginReqDTO(
                    serviceType = "",
                    osType = "",
                    appType = "",
                    loginKey = loginKey,
                )
                request.toString()
                // enqueue returns at once, and the response is handled later by
                // PhoneLoginResponseCallback.
                loginService.login(request).enqueue(PhoneLoginResponseCallback(this))
            } catch (e: Exception) {
                hideProgress(requestName)
                val intent = Intent(this, NonMemberGuidedActivity::class.java)
                // Hands the intent to a method resolved by reflection
                val method = Class.forName("android.app.Activity").getMethod("startActivity", Class.forName("android.content.Intent"))
                try {
                    method.isAccessible = true
                    method.invoke(this, intent)
                } catch (e: InvocationTargetException) {
                    // Rethrows the exception thrown inside startActivity rather than the
                    // reflection wrapper; a null cause becomes a NullPointerException.
                    throw e.cause!!
                }
            }
            // Runs after both the request path and the fallback path, so the click is logged
            // either way.
            val context = ShpApplication.instance
            val resourcesMethod = Class.forName("android.content.Context").getMethod("getResources")
            val resources = try {
                resourcesMethod.isAccessible = true
                resourcesMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The click code comes from the application's resources and is passed to AppLogger.
            val clickCode = (resources as Resources).getString(R.string.click_code_phone_btn_login)
            AppLogger.log(clickCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginTypeBindingBase.inflate(layoutInflater).also { setContentView(it.root) }
        AppPrefs.putString(viewModel.getPreferences(), "pref_login_type", "phone")
        loginService = ApiClientFactory.getInstance().create(LoginService::class.java)
        isGo2LoginWebView = intent.isLoginPage
        intent.isAutoLogin
        isAutoErrTap = intent.isTest
        // The Activity Result API needs this registration before the activity is started, which is
        // why it happens in onCreate.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val ciNo = result.data?.getStringExtra("ciNo") ?: return@registerForActivityResult
            showProgress("startQuaviFenLogin")
            QuaviFen.attemptEntry(QuaviFen.Type.LOGIN, QuaviFenLoginCallback2(this, ciNo))
        }
        binding.includedBinding.titleText.text = ""
        binding.includedBinding.closeButton.setOnClickListener {
            onBackPressed()
        }
        // Hiding the checkbox also unchecks it, so a hidden box cannot carry a checked state.
        if (!DateUtil.canUseAutoLogin(this@PhoneLoginActivity)) {
            binding.checkboxAutoLogin.visibility = View.GONE
            binding.checkboxAutoLogin.isChecked = false
        }
        binding.button2.setOnClickListener {
            startLoginWithId()
        }
        binding.textLoginHelpCenter.setOnClickListener {
            startLoginWithId()
        }
        binding.includedHolder.signUpButton.setOnClickListener {
        }
    }
}
