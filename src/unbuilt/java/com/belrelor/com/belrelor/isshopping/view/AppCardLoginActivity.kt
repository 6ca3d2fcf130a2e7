/*
 * Runs a login screen that reads boolean extras from its launching intent, checks by reflection on
 * the package manager whether a given package is installed, and wires the header, app card, bottom
 * and skip buttons to listener objects. Whether the device has a secure lock decides if the lock
 * checkbox stays visible. A login marked as pending is sent from onResume through the LoginService
 * created in onCreate, and AppCardLoginCallback handles the reply. Companion helpers take the
 * activity as a parameter to request login info, return a boolean result and show a custom toast.
 * The two network helpers need onCreate to have run first, since they use loginService.
 */
package com.belrelor.com.belrelor.isshopping.view

import ac.ActivityLoginBinding
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import bc.NextClickListener
import com.belrelor.shopping.R
import ec.LoginInfoRequest
import ec.LoginRequest
import ec.LoginService
import ec.ServiceLocator
import kf.CharCipher
import kf.CharIterator
import kf.ErrorReporter
import kf.KeyProvider
import kf.KeyTable
import kf.MaskProvider
import kf.OffsetProvider
import kf.SeedProvider
import kf.StringBuilderUtil
import kf.StringDecoder
import kf.StringDecoder3
import kf.StringResolver
import oc.AppCardLoginCallback
import oc.BaseActivity
import oc.LoginCallback
import oc.ViewClickListener
import vb.ActionClickListener
import vb.ButtonClickListener
import zb.LoginPresenter
import java.lang.reflect.InvocationTargetException

class AppCardLoginActivity : BaseActivity() {
    lateinit var presenter: LoginPresenter
    /**
     * Set in onCreate and used by onResume and fetchLoginData, so neither may run before onCreate.
     */
    lateinit var loginService: LoginService
    lateinit var binding: ActivityLoginBinding
    var fromAutoLogin = false
    /**
     * Read by finishWithResult to choose which activity class the result intent names.
     */
    var useFingerLogin = false
    var isAppCardInstalled = false
    /**
     * One-shot flag: onResume clears it before sending, so a second resume does not send the same
     * login again.
     */
    var pendingLogin = false
    /**
     * Credentials for the pending login; onResume copies them into locals and then clears them
     * once the request is enqueued.
     */
    var pendingId = ""
    var pendingPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        presenter.setScreenName(
            StringBuilderUtil.decode(
                "",
                (MaskProvider.value() xor 0xfffffc66.toInt()).toShort(),
                (MaskProvider.value() xor 0xffffb275.toInt()).toShort()
            )
        )

        // The returned object is cast to LoginService, so a service of another type fails here
        // with ClassCastException.
        loginService = ServiceLocator.getInstance().create(LoginService::class.java) as LoginService

        // intent extra에서 데이터 읽기
        val intent = intent
        val fromAutoKeyA = (OffsetProvider.value() xor 0xffffce6d.toInt()).toShort()
        val fromAutoKeyB = (OffsetProvider.value() xor 0xffffb506.toInt()).toShort()
        // One slot per input character, so the loop below can never write past the end of the
        // array.
        val fromAutoCodes = IntArray("".length)
        val fromAutoIterator = CharIterator("")
        var fromAutoLength = 0
        while (fromAutoIterator.hasNext()) {
            val c = fromAutoIterator.next()
            val cipher = CharCipher.of(c)
            // Each output code is the input code plus both keys plus the character's index; for
            // example, with keys summing to 5, code 100 at index 2 becomes 107.
            fromAutoCodes[fromAutoLength] = cipher.fromCode(fromAutoKeyA + fromAutoLength + cipher.toCode(c) + fromAutoKeyB)
            fromAutoLength++
        }
        // Only as many codes as the loop filled are turned into the extra's key string.
        fromAutoLogin = intent.getBooleanExtra(String(fromAutoCodes, 0, fromAutoLength), false)
        intent.getBooleanExtra(KeyTable.unmask("", (OffsetProvider.value() xor 0xffffa593.toInt()).toShort()), false)
        val fingerKey = (OffsetProvider.value() xor 0xffff8741.toInt()).toShort()
        val fingerCodes = IntArray("".length)
        val fingerIterator = CharIterator("")
        var fingerLength = 0
        while (fingerIterator.hasNext()) {
            val c = fingerIterator.next()
            val cipher = CharCipher.of(c)
            // The shift is the index XOR the key, so it changes with position; with key 1, index 3
            // adds 2 to the character's code.
            fingerCodes[fingerLength] = cipher.fromCode((fingerLength xor fingerKey.toInt()) + cipher.toCode(c))
            fingerLength++
        }
        // A missing extra defaults to false, which later sends the result to AutoLoginActivity.
        useFingerLogin = intent.getBooleanExtra(String(fingerCodes, 0, fingerLength), false)

        // 패키지 정보 조회로 앱카드 설치 여부 확인
        val appCardPackage = StringResolver.decode(
            "",
            (MaskProvider.value() xor -17007).toShort(),
            (MaskProvider.value() xor -11506).toShort()
        )
        // True only if the reflective call returns normally; false only for NameNotFoundException,
        // and any other failure, such as a class or method that cannot be found, leaves onCreate.
        isAppCardInstalled = try {
            val manager = packageManager
            val managerClass = Class.forName(
                ErrorReporter.decode("", (MaskProvider.value() xor 0xfffff80c.toInt()).toShort())
            )
            val parameterTypes = arrayOf<Class<*>?>(
                Class.forName(
                    StringDecoder.decode(
                        "",
                        (KeyProvider.value() xor 0x2cc6).toShort(),
                        (KeyProvider.value() xor 10924).toShort()
                    )
                ),
                Int::class.javaPrimitiveType
            )
            // The resolved package name plus flag 0, matching the parameter types built above in
            // that order.
            val arguments = arrayOf<Any?>(appCardPackage, 0)
            val method = managerClass.getMethod(
                StringDecoder.unscramble(
                    "",
                    (MaskProvider.value() xor 0xffffa7ee.toInt()).toShort(),
                    (MaskProvider.value() xor 0xffffc653.toInt()).toShort()
                ),
                *parameterTypes
            )
            method.isAccessible = true
            try {
                method.invoke(manager, *arguments)
            } catch (e: InvocationTargetException) {
                // Unwraps the reflective wrapper so that a NameNotFoundException thrown inside the
                // call reaches the catch below and yields false.
                throw e.cause!!
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        binding.header.titleText.text = StringDecoder3.decode("", (MaskProvider.value() xor -7191).toShort())

        binding.header.backButton.setOnClickListener(ViewClickListener(this, 0))

        // 디바이스 보안 설정 확인
        val serviceKeyA = (MaskProvider.value() xor 0xffffde35.toInt()).toShort()
        val serviceKeyB = (MaskProvider.value() xor -19959).toShort()
        val serviceCodes = IntArray("".length)
        val serviceIterator = CharIterator("")
        var serviceLength = 0
        while (serviceIterator.hasNext()) {
            val c = serviceIterator.next()
            val cipher = CharCipher.of(c)
            // Subtracts the first key plus the index and adds the second key; with keys 10 and 4,
            // code 100 at index 1 becomes 93.
            serviceCodes[serviceLength] = cipher.fromCode(cipher.toCode(c) - (serviceKeyA + serviceLength) + serviceKeyB)
            serviceLength++
        }
        // The cast assumes the resolved name selects the keyguard service.
        val keyguardManager = getSystemService(String(serviceCodes, 0, serviceLength)) as KeyguardManager
        // With no secure lock, the checkbox is hidden and unchecked, so no lock option is carried
        // forward from an invisible control.
        if (!keyguardManager.isDeviceSecure) {
            binding.deviceLockCheckBox.visibility = View.GONE
            binding.deviceLockCheckBox.isChecked = false
        }

        // The install check picks both the label and the listener, so the same button either
        // starts the login or leads to installing the app.
        if (isAppCardInstalled) {
            binding.appCardButton.text = getString(R.string.login_with_app_card)
            binding.appCardButton.setOnClickListener(NextClickListener(4, this))
        } else {
            binding.appCardButton.text = getString(R.string.login_member_btn_install_app_card)
            binding.appCardButton.setOnClickListener(ActionClickListener(6, this))
        }

        (binding.bottomBar.actionButton as AppCompatButton).setOnClickListener(ButtonClickListener(4, this))

        binding.skipButton.setOnClickListener(ViewClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()

        // Runs the pending login only once per request, however many times the activity resumes.
        if (pendingLogin) {
            pendingLogin = false
            val id = pendingId
            val password = pendingPassword

            val progressKey = (OffsetProvider.value() xor -31646).toShort()
            val progressCodes = IntArray("".length)
            val progressIterator = CharIterator("")
            var progressLength = 0
            while (progressIterator.hasNext()) {
                val c = progressIterator.next()
                val cipher = CharCipher.of(c)
                progressCodes[progressLength] =
                    cipher.fromCode(progressKey + progressKey + progressKey + progressLength + cipher.toCode(c))
                progressLength++
            }
            showLoading(String(progressCodes, 0, progressLength))

            val request = LoginRequest(
                id = id,
                password = password
            )
            request.toString()

            // Asynchronous; AppCardLoginCallback receives the response after the credential fields
            // are cleared.
            loginService.login(request).enqueue(AppCardLoginCallback(this))
            pendingId = ""
            pendingPassword = ""
        }
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0

        @JvmStatic
        fun fetchLoginData(activity: AppCardLoginActivity) {
            val key = (SeedProvider.value() xor -16086).toShort()
            val codes = IntArray("".length)
            val iterator = CharIterator("")
            var length = 0
            while (iterator.hasNext()) {
                val c = iterator.next()
                val cipher = CharCipher.of(c)
                // The same shift rule as the progress text in onResume: three times the key plus
                // the index.
                codes[length] = cipher.fromCode(key + key + key + length + cipher.toCode(c))
                length++
            }
            activity.showLoading(String(codes, 0, length))
            activity.loginService.requestLoginInfo(LoginInfoRequest()).enqueue(LoginCallback(activity))
        }

        @JvmStatic
        fun finishWithResult(activity: AppCardLoginActivity, value: Boolean) {
            // A finger-login launch returns to FingerLoginActivity; any other launch returns to
            // AutoLoginActivity.
            val target = if (activity.useFingerLogin) FingerLoginActivity::class.java else AutoLoginActivity::class.java
            val resultIntent = Intent(activity, target)
            resultIntent.putExtra(
                ErrorReporter.decodePair(
                    "",
                    (MaskProvider.value() xor 0xffffa841.toInt()).toShort(),
                    (MaskProvider.value() xor 0xffffc88f.toInt()).toShort()
                ),
                value
            )
            // The result is set before finishing so the caller receives RESULT_OK and the boolean
            // extra.
            activity.setResult(Activity.RESULT_OK, resultIntent)
            // Skips finish if the activity is already closing, so repeated calls do not finish it
            // twice.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }

        @JvmStatic
        fun showToast(activity: AppCardLoginActivity, message: String) {
            // Inflates the custom toast layout, using the activity's toast root view as the parent
            // when one exists.
            val view: View = activity.layoutInflater.inflate(
                R.layout.layout_toast,
                activity.findViewById<ViewGroup>(R.id.toast_design_root)
            )
            view.findViewById<TextView>(R.id.toast_msg).text = message
            // Uses the application context so the toast is not tied to this activity's window.
            val toast = Toast(activity.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = view
            toast.show()
        }
    }
}
