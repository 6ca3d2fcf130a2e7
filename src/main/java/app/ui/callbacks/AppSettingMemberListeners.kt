package app.ui.callbacks

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.belrelor.shopping.view.AppSettingMemberActivity

// Listeners of the member settings screen that the first commit lacks (R8-merged lambdas imported under
// per-file names, each "Name(kind, activity)"); written from AppSettingMemberActivity, their only caller.

/** Result of the biometric-registration web page (imported as r0.ResultCallback(6, this)): on OK, registers the fingerprint. */
class SubWebResultCallback(kind: Int, private val activity: AppSettingMemberActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.launchSubWebView()
        }
    }
}

/** Result of the PIN screen (imported as b0.ResultReceiver(6, this)): shows the saved biometric setting again. */
class PinResultCallback(kind: Int, private val activity: AppSettingMemberActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        AppSettingMemberActivity.setSwitchState(activity.preferences.isFingerPrintPinEnabled(), activity.binding.biometricSwitch)
    }
}

/** Result of the fingerprint screen (imported as a9.ResultListener(6, this)): shows the saved biometric setting again. */
class FingerprintResultCallback(kind: Int, private val activity: AppSettingMemberActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        AppSettingMemberActivity.setSwitchState(activity.preferences.isFingerPrintPinEnabled(), activity.binding.biometricSwitch)
    }
}

/** Title-bar home button (imported as k8.ScreenClickListener(7, this)): back to the web shell's home page. */
class MemberHomeClickListener(kind: Int, private val activity: AppSettingMemberActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.openWebView("home")
    }
}

/** "Change password" button (imported as d8.ButtonClickListener(4, this)): the web shell's password page. */
class ChangePasswordClickListener(kind: Int, private val activity: AppSettingMemberActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.openWebView("changePwd")
    }
}

/** Member-information button (imported as k8.LinkClickListener(4, this)): the web shell's member-information page. */
class MemberInfoClickListener(kind: Int, private val activity: AppSettingMemberActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.openWebView("memberInfo")
    }
}
