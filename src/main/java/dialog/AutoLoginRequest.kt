package dialog

import android.app.Activity
import app.dto.LoginReqDTO
import app.dto.LoginResDTO
import app.dto.LoginService
import app.prefs.AppPrefs
import app.startup.PushSetup
import com.belrelor.shopping.application.ShpApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 저장된 자동 로그인 키로 로그인하고, 회원으로 답하면 세션을 저장하고 메시지 작업을 시작한 뒤 다음 단계(next)를 잇는다.
 */
class AutoLoginRequest(val activity: Activity, val prefs: AppPrefs, val service: LoginService, val next: Function0<*>) {

    fun execute() {
        val request = LoginReqDTO(loginType = "AUTO", mobileDeviceDrmNo = prefs.deviceKey, autoLoginUkeyName = prefs.userId())
        service.login(request).enqueue(object : Callback<LoginResDTO> {
            override fun onResponse(call: Call<LoginResDTO>, response: Response<LoginResDTO>) {
                response.body()?.takeIf { !it.customerManagementNo.isNullOrEmpty() }?.let {
                    ShpApplication.instance?.saveSession(it)
                    it.integratedMobileNo?.let { mobileNo -> PushSetup.launchMessageJob(mobileNo, service) }
                }
                next.invoke()
            }

            override fun onFailure(call: Call<LoginResDTO>, t: Throwable) {
                next.invoke()
            }
        })
    }
}
