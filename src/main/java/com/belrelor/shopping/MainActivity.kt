package com.belrelor.shopping

import app.base.MainActivityBase
import app.prefs.AppPrefs

/**
 * 네이티브 메인 메뉴 화면 (ActivityTracker 가 세고, ActivityInjector 가 Hilt 기반 MainActivityBase 를 통해 prefs 를 주입한다; 메뉴는 app.base 의 리스너들)
 */
class MainActivity : MainActivityBase() {
    lateinit var prefs: AppPrefs

    companion object {
        const val STATE: Int = 0
    }
}
