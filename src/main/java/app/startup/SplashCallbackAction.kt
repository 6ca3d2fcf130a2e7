package app.startup

import com.belrelor.shopping.SplashActivity

/** 스플래시 자동 로그인 다음: 서버 상태 점검으로 이어간다. */
class SplashCallbackAction(val activity: SplashActivity) : () -> Unit {
    override fun invoke() = SplashActivity.logStartup(activity)
}
