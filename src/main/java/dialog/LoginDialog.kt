package dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.dto.LoginService
import app.prefs.AppPrefs
import com.belrelor.shopping.R

/**
 * Push-consent popup shown after a login (layout dialog_app_push_popup). The first commit lacks this class;
 * written from its callers (PhoneLoginActivity, FingerLoginAuthCallback, MonimoPayLoginCallback, SplashCallback):
 * constructor and show(). The answer is kept in the preferences and handed to [callbacks]
 * (the callers' handlers then open the web shell).
 */
class LoginDialog(
    private val context: Context,
    private val configRepository: AppPrefs,
    private val service: LoginService,
    private val callbacks: Function1<Boolean, Any?>,
) {

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app_push_popup, null)
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).create()
        view.requireViewById<View>(R.id.app_push_consent_btn_positive).setOnClickListener { answer(dialog, true) }
        view.requireViewById<View>(R.id.app_push_consent_btn_negative).setOnClickListener { answer(dialog, false) }
        dialog.show()
    }

    private fun answer(dialog: AlertDialog, agreed: Boolean) {
        AppPrefs.put(configRepository.preferences(), KEY_MARKETING_PUSH, agreed)
        dialog.dismiss()
        callbacks(agreed)
    }

    companion object {
        /** Same key AppSettingMember's MarketingPushCallback reads. */
        const val KEY_MARKETING_PUSH = "k_is_use_marketing_push"
    }
}
