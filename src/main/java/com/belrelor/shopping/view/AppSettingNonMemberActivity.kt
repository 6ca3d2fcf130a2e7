/*
 * Shows the settings screen for a user who is not logged in. The constructor decodes the version
 * text, and onCreate inflates the layout, fills the title and version, and wires the buttons. The
 * menu that is shown depends on ShpApplication.inForeground. Every startActivity call in this
 * class comes right after DetectorManager.onBeforeLaunch(). Extension properties at the end look
 * up views by id from the binding root.
 */
package com.belrelor.shopping.view

import app.binding.AppSettingBinding as AppSettingNonMemberBinding

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.base.ClickDispatcher

import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import com.belrelor.shopping.R

import app.startup.AppContextProvider as AppContextHolder
import app.startup.SaltSource as ExtraKeyProvider
import app.startup.KeySource as KeyProvider
import app.startup.DetectorManager
import app.startup.StringDecoder
import app.startup.KeyTable as StringResolver
import app.startup.TextDecoder
import app.startup.ShiftSource as TitleKeyProvider

import app.ui.callbacks.BaseAppSettingNonMemberActivity as BaseSettingActivity
import app.base.LoginButtonClickListener as SettingClickListener

import androidx.activity.result.contract.ActivityResultContracts as ResultContracts

import app.prefs.AppPrefs as LoginPresenter

/**
 * AppSettingNonMemberActivity<br></br>
 * - 설정 > 로그인 하지 않은 상태의 설정
 */
class AppSettingNonMemberActivity : BaseSettingActivity() {
    lateinit var binding: AppSettingNonMemberBinding

    lateinit var appSettings: LoginPresenter

    var versionText: String

    init {
        // Runs in the constructor before the decode below, so versionText is set before onCreate
        // puts it into the version view.
        AppContextHolder.ensureInitialized()
        versionText = StringDecoder.decode("\u0001~\u0003\u0000\u0008\u0004\u0007", (KeyProvider.value() xor -18740).toShort())
    }

    /**
     * Registered as a field initializer, so it happens while the activity is being constructed,
     * which the Activity Result API requires before the activity starts; the result callback does
     * nothing.
     */
    val resultLauncher =
        registerForActivityResult(ResultContracts.StartActivityForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent and is not attached, and setContentView on the
        // next line then makes its root the content.
        binding = AppSettingNonMemberBinding(null, layoutInflater.inflate(R.layout.activity_app_setting_non_member, null, false))
        setContentView(binding.root)

        binding.titleBar.tvTitle.text =
            TextDecoder.decode("", (TitleKeyProvider.value() xor -32160).toShort())
        binding.appVersionView.text =
            getString(R.string.app_setting_text13, versionText)

        val titleBar = binding.titleBar
        titleBar.btnBack.setOnClickListener(SettingClickListener(4, this))
        titleBar.btnHome.setOnClickListener { openWebViewHome() }
        titleBar.btnBasket.visibility = View.GONE
        titleBar.btnShoppingCartConstraint.visibility = View.GONE

        binding.loginButton.setOnClickListener { startLogin() }
        binding.joinButton.setOnClickListener { openSignUp() }

        // Exactly one of the two menus is visible: when inForeground is true, the mobile card menu
        // replaces the default menu and gets a click handler.
        if (ShpApplication.inForeground) {
            binding.defaultMenu.visibility = View.GONE
            binding.mobileCardMenu.visibility = View.VISIBLE
            binding.mobileCardMenu.setOnClickListener(ClickDispatcher(6, this))
        } else {
            binding.defaultMenu.visibility = View.VISIBLE
            binding.mobileCardMenu.visibility = View.GONE
        }
    }

    /**
     * onBackPressed<br></br>
     *
     *
     * 네이티브 Activity이기 때문에 아래와 같이 SCWebViewActivity로 돌아가는 처리를 해주어야 한다
     */
    override fun onBackPressed() {
        // The same decoded key is used to read this activity's extra and to set it on the new
        // SCWebViewActivity intent.
        val webViewExtraKey =
            StringResolver.restore("", (ExtraKeyProvider.value() xor 24633).toShort())
        // When the extra is missing, the default false applies and normal back handling runs.
        if (intent.getBooleanExtra(webViewExtraKey, false)) {
            // from SCWebview
            val intent = Intent(this, SCWebViewActivity::class.java)
            intent.putExtra(webViewExtraKey, true)
            // An exception from onBeforeLaunch is swallowed here so going back still works, unlike
            // openWebViewHome, where it propagates.
            try {
                DetectorManager.onBeforeLaunch()
            } catch (e: Exception) {
            }

            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    // 웹 쉘 홈으로 (타이틀 홈 버튼)
    fun openWebViewHome() {
        // With CLEAR_TOP, if SCWebViewActivity is already in the task, the activities above it are
        // cleared; this activity then finishes.
        val intent = Intent(this, SCWebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        DetectorManager.onBeforeLaunch()
        startActivity(intent)
        finish()
    }

    // 로그인: 저장된 로그인 방식의 화면 (PageNavigateComponent.launchLoginActivity 와 같은 순서)
    fun startLogin() {
        // The first enabled method wins; for example, with both auto and fingerprint login
        // enabled, AutoLoginActivity starts, and with none enabled, AppCardLoginActivity starts.
        val target = when {
            appSettings.isAutoLoginEnabled() -> AutoLoginActivity::class.java
            appSettings.isFingerLoginEnabled() -> FingerLoginActivity::class.java
            appSettings.isMonimoPayLoginEnabled() -> MonimoPayLoginActivity::class.java
            else -> AppCardLoginActivity::class.java
        }
        DetectorManager.onBeforeLaunch()
        startActivity(Intent(this, target))
    }

    // 회원가입: 웹 쉘의 가입 페이지 (NonMemberGuided 의 가입 버튼과 같은 extra)
    fun openSignUp() {
        val intent = Intent(this, SCWebViewActivity::class.java)
        // This activity is not finished, so going back from the sign-up page returns here.
        intent.putExtra("webViewFlag", "signUp")
        DetectorManager.onBeforeLaunch()
        startActivity(intent)
    }

    companion object {
        const val initialState = 0
    }
}

// Views of this screen that its data binding (AppSettingBinding) does not keep, and its title bar
val AppSettingNonMemberBinding.titleBar get() = titleLayout
/**
 * Each read calls findViewById again, and !! throws NullPointerException if the id is not in the
 * inflated layout.
 */
val AppSettingNonMemberBinding.joinButton: View get() = root.findViewById<View>(R.id.app_setting_join_btn)!!
val AppSettingNonMemberBinding.defaultMenu: View get() = root.findViewById<View>(R.id.app_setting_default_menu)!!
val AppSettingNonMemberBinding.mobileCardMenu: View get() = root.findViewById<View>(R.id.app_setting_mobile_card_menu)!!
