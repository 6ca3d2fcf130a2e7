package dialog

import android.app.Activity
import app.dto.LoginReqDTO
import app.dto.LoginResDTO
import app.dto.LoginService
import app.prefs.AppPrefs
import com.belrelor.shopping.application.ShpApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** 저장된 자동 로그인 정보로 로그인하고, 성공하면 세션을 저장한 뒤 다음 단계(next)를 잇는다. */
class AutoLoginRequest(val activity: Activity, val prefs: AppPrefs, val service: LoginService, val next: Function0<*>) {

    fun execute() {
        val request = LoginReqDTO(loginId = prefs.userId(), loginType = "AUTO", mobileDeviceDrmNo = prefs.deviceKey)
        service.login(request).enqueue(object : Callback<LoginResDTO> {
            override fun onResponse(call: Call<LoginResDTO>, response: Response<LoginResDTO>) {
                response.body()?.let { ShpApplication.instance?.saveSession(it) }
                next.invoke()
            }

            override fun onFailure(call: Call<LoginResDTO>, t: Throwable) {
                next.invoke()
            }
        })
    }
}
