package app.startup

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.belrelor.shopping.R
import com.belrelor.shopping.SplashActivity

enum class AuthPurpose { LOGIN }

/** 기기 생체 인증 (자동 로그인 전에 본인 확인) */
object BiometricAuth {
    @JvmStatic
    fun authenticate(activity: FragmentActivity, purpose: AuthPurpose, callback: BiometricPrompt.AuthenticationCallback) {
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.app_name))
            .setAllowedAuthenticators(androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK or
                androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(info)
    }
}

/** 스플래시의 생체 인증 결과: 성공이든 취소든 메인 웹 화면으로 간다 (자동 로그인은 웹 화면의 세션 처리). */
class BiometricLoginCallback(val activity: SplashActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.openMainScreen()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        activity.openMainScreen()
    }
}
