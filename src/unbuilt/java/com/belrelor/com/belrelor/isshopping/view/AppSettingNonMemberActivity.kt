package com.belrelor.com.belrelor.isshopping.view

import ac.AppSettingNonMemberBinding

import android.content.Intent
import android.os.Bundle
import android.view.View

import bc.ButtonClickListener

import com.belrelor.com.belrelor.isshopping.SCWebViewActivity
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.belrelor.shopping.R

import kf.AppContextHolder
import kf.ExtraKeyProvider
import kf.KeyProvider
import kf.SessionHelper
import kf.StringDecoder
import kf.StringResolver
import kf.TextDecoder
import kf.TitleKeyProvider

import oc.BaseSettingActivity
import oc.SettingClickListener

import unnamed.ResultContracts

import vb.ActionClickListener
import vb.MenuClickListener

import zb.LoginPresenter

import o4.ResultCallback

/**
 * AppSettingNonMemberActivity<br></br>
 * - 설정 > 로그인 하지 않은 상태의 설정
 */
class AppSettingNonMemberActivity : BaseSettingActivity() {
    lateinit var binding: AppSettingNonMemberBinding

    var settingsModel: LoginPresenter? = null

    var versionText: String

    init {
        AppContextHolder.ensureInitialized()
        versionText = StringDecoder.decode("", (KeyProvider.value() xor -18740).toShort())
    }

    val resultLauncher =
        registerForActivityResult(ResultContracts.StartForResult(), ResultCallback(13, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AppSettingNonMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.titleText.text =
            TextDecoder.decode("", (TitleKeyProvider.value() xor -32160).toShort())
        binding.appVersionView.text =
            getString(R.string.app_setting_text13, versionText)

        val titleBar = binding.titleBar
        titleBar.leftButton.setOnClickListener(SettingClickListener(this, 0))
        titleBar.rightButton.setOnClickListener(ActionClickListener(7, this))
        titleBar.leftSubButton.visibility = View.GONE
        titleBar.rightSubButton.visibility = View.GONE

        binding.loginButton.setOnClickListener(MenuClickListener(5, this))
        binding.joinButton.setOnClickListener(ButtonClickListener(2, this))

        if (ShpApplication.inForeground) {
            binding.defaultMenu.visibility = View.GONE
            binding.mobileCardMenu.visibility = View.VISIBLE
            binding.mobileCardMenu.setOnClickListener(SettingClickListener(this, 1))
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
        val webViewExtraKey =
            StringResolver.resolve("", (ExtraKeyProvider.value() xor 24633).toShort())
        if (intent.getBooleanExtra(webViewExtraKey, false)) {
            // from SCWebview
            val intent = Intent(this, SCWebViewActivity::class.java)
            intent.putExtra(webViewExtraKey, true)
            try {
                SessionHelper.refresh()
            } catch (e: Exception) {
            }

            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
