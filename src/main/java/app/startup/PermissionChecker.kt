package app.startup

import android.app.Activity
import androidx.core.app.ActivityCompat
import com.belrelor.shopping.SplashActivity

/** 시작 권한 요청: check() 가 리스너의 요청을 실행한다. */
class PermissionChecker(val activity: Activity) {
    var listener: PermissionListenerAdapter? = null

    fun check() {
        listener?.onRequest()
    }
}

/** 권한 요청 동작을 리스너로 감싼다. */
class PermissionListenerAdapter(val request: () -> Unit) {
    fun onRequest() = request()
}

/** 스플래시의 시작 권한을 시스템에 요청한다; 결과는 SplashActivity.onRequestPermissionsResult 로 온다. */
class PermissionRequestCallback(val activity: SplashActivity, val permissions: Array<String>) : () -> Unit {
    override fun invoke() {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
