package com.belrelor.shopping

import android.os.Bundle
import android.view.View
import app.base.ClickDispatcher
import app.base.MainActivityBase
import app.base.MemberMenuClickListener
import app.base.NonMemberMenuClickListener
import app.dto.ApiClientFactory
import app.dto.LoginService
import app.prefs.AppPrefs
import com.belrelor.shopping.application.ShpApplication

/**
 * 네이티브 메인 메뉴 화면 (ActivityTracker 가 세고, ActivityInjector 가 Hilt 기반 MainActivityBase 를 통해 prefs 를 주입한다; 메뉴는 app.base 의 리스너들)
 */
class MainActivity : MainActivityBase() {
    lateinit var prefs: AppPrefs
    lateinit var retrofitService: LoginService

    // 음성 검색은 누구나; 회원은 연락처와 회원 설정, 비회원은 로그인 시트와 비회원 설정
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_menu)
        retrofitService = ApiClientFactory.getInstance().create(LoginService::class.java) as LoginService
        findViewById<View>(R.id.btn_voice_search)!!.setOnClickListener(ClickDispatcher(0, this))
        val member = ShpApplication.isLoggedIn
        findViewById<View>(R.id.btn_contacts)!!.visibility = if (member) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_login)!!.visibility = if (member) View.GONE else View.VISIBLE
        if (member) {
            findViewById<View>(R.id.btn_contacts)!!.setOnClickListener(MemberMenuClickListener(this, 0))
            findViewById<View>(R.id.btn_setting)!!.setOnClickListener(MemberMenuClickListener(this, 1))
        } else {
            findViewById<View>(R.id.btn_login)!!.setOnClickListener(NonMemberMenuClickListener(this, 0))
            findViewById<View>(R.id.btn_setting)!!.setOnClickListener(NonMemberMenuClickListener(this, 1))
        }
    }

    companion object {
        const val STATE: Int = 0
    }
}
