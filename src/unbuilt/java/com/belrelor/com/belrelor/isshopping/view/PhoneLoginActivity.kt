/*
 * Runs the phone-number login screen. onCreate reads two flags from the starting intent, names the
 * screen on the presenter, gets a LoginService from ServiceLocator, hides the simple-password
 * option on devices without a secure lock, and wires up the login button and the two links. A
 * login tap goes to onLoginClicked. A user who is not logged in and has no valid session is sent
 * to SCWebViewActivity; everyone else starts a LoginFlow that shares this activity's presenter and
 * service. startLogin builds a LoginRequest from values built at runtime plus the caller's search
 * text, then subscribes a LoginResponseCallback. An exception at any of its steps hides the
 * loading state and opens NonMemberGuidedActivity.
 */
package com.belrelor.com.belrelor.isshopping.view

import analytics.ClickTracker
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.belrelor.com.belrelor.isshopping.SCWebViewActivity
import com.belrelor.shopping.R
import databinding.ActivityPhoneLoginBinding
import listeners.ItemClickListener
import login.LinkClickListener
import login.LoginFlow
import login.TextClickListener
import network.LoginRequest
import network.LoginService
import network.ServiceLocator
import presenter.LoginPresenter
import results.ResultAction
import ui.BaseScreenActivity
import ui.LoginFlowCallback
import ui.LoginResponseCallback
import unnamed.ResultSpecs
import util.AppContextHolder
import util.CharCipher
import util.EncodedStringReader
import util.KeyBase
import util.KeyMask
import util.KeyOffset
import util.KeyPivot
import util.KeySalt
import util.KeySeed
import util.KeyShift
import util.KeyTable
import util.StringDecoder
import util.StringResolver
import util.TransitionHook

class PhoneLoginActivity : BaseScreenActivity() {

    /**
     * Inflated in onCreate; all view access after that goes through this binding.
     */
    private lateinit var binding: ActivityPhoneLoginBinding

    // provided from outside this class
    lateinit var viewModel: LoginPresenter
    /**
     * Taken from a boolean intent extra in onCreate, so it is false when the starting intent does
     * not carry that extra.
     */
    private var launchFlag = false
    /**
     * Filled the same way as launchFlag, from a separate extra key, and also defaults to false
     * when absent.
     */
    private var entryFlag = false
    /**
     * Created in onCreate by registerForActivityResult, which the Activity Result API only accepts
     * before the activity reaches the started state.
     */
    private lateinit var loginLauncher: androidx.activity.result.ActivityResultLauncher<Unit>

    /**
     * Assigned in onCreate and read by both companion methods, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiService: LoginService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // viewModel is read here, at creation time, so it must be assigned before onCreate runs,
        // or the lateinit access throws.
        val presenter = viewModel
        // strings below are decoded at runtime
        val screenName = run {
            // Each character code is lowered by key + index + step, so the shift grows by one per
            // position; for example, at index 3 it is key + 3 + step. The codes array is sized to
            // the source text, so the result holds at most that many characters.
            val key = (KeySalt.value() xor 31518).toShort()
            val step = (KeySalt.value() xor 0x8d8).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                codes[i] = cipher.fromCode(cipher.toCode(c) - (key + i) - step)
                i++
            }
            String(codes, 0, i)
        }
        presenter.setScreen(screenName)

        // ServiceLocator에서 API 서비스 가져오기
        apiService = ServiceLocator.getInstance().create(LoginService::class.java)

        val launchKey = run {
            val key = (KeySeed.value() xor -4756).toShort()
            val step = (KeySeed.value() xor -23328).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                // This shift is key XOR (index * step). Index 0 subtracts key alone, and index 2
                // subtracts key XOR 2*step.
                codes[i] = cipher.fromCode(cipher.toCode(c) - (key.toInt() xor (i * step)))
                i++
            }
            String(codes, 0, i)
        }
        launchFlag = intent.getBooleanExtra(launchKey, false)

        intent.getBooleanExtra(StringResolver.resolve("", (KeyMask.value() xor -21732).toShort()), false)

        val entryKey = run {
            val offset = (KeyBase.value() xor 32391).toShort()
            val shift = (KeyBase.value() xor 1585).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                // Here the code is raised rather than lowered, by offset + shift + index; for
                // example, index 1 adds offset + shift + 1.
                codes[i] = cipher.fromCode(offset + i + cipher.toCode(c) + shift)
                i++
            }
            String(codes, 0, i)
        }
        entryFlag = intent.getBooleanExtra(entryKey, false)

        val resultSpec = ResultSpecs.ForResult()
        // Registering in onCreate, before the activity starts, is what the Activity Result API
        // requires.
        loginLauncher = registerForActivityResult(ResultAction(15, this), resultSpec)


        binding.contentItemType.tvContentItemTypeText.text = KeyTable.decode("", (KeyMask.value() xor 0xffffb877.toInt()).toShort())

        binding.contentItemType.ivInputface.setOnClickListener(

            ItemClickListener(10,
                this
            )
        )

        // The code is raised by key XOR index: index 0 adds key, and index 1 adds key XOR 1. The
        // resulting name is passed to getSystemService and the result is cast to KeyguardManager.
        val serviceName = run {
            val key = (KeySeed.value() xor -27066).toShort()
            val codes = IntArray("".length)
            val reader = EncodedStringReader("")
            var i = 0
            while (reader.hasNext()) {
                val c = reader.next()
                val cipher = CharCipher.of(c)
                codes[i] = cipher.fromCode((key.toInt() xor i) + cipher.toCode(c))
                i++
            }
            String(codes, 0, i)
        }

        // 간편비밀번호 설정 여부 확인 (기기 설정 기준)
        val keyguardManager = getSystemService(serviceName) as KeyguardManager
        // isDeviceSecure is false when no PIN, pattern or password is set. The option is then
        // hidden and also unchecked, so no checked state stays behind a control the user cannot
        // see.
        if (!keyguardManager.isDeviceSecure) {
            binding.checkPasswordOption.visibility = View.GONE
            binding.checkPasswordOption.isChecked = false
        }


        (binding.contentBtnGroup.contentButton as AppCompatButton).setOnClickListener {
            // Passes this activity to the companion handler, which reads viewModel and apiService
            // from it.
            onLoginClicked(this)
        }

        binding.textLinkKmc.setOnClickListener(
            LinkClickListener(
                5,
                this
            )
        )
        binding.textLinkRegister.setOnClickListener(
            TextClickListener(
                8,
                this
            )
        )
    }

    companion object {

        @JvmStatic
        fun onLoginClicked(activity: PhoneLoginActivity) {
            // A logged-in user skips straight to LoginFlow. Otherwise the app context is set up
            // first, and only an invalid session leads to the web view branch.
            if (!activity.viewModel.isLoggedIn()) {
                val presenter = activity.viewModel
                AppContextHolder.ensureInitialized()
                if (!presenter.isSessionValid()) {
                    activity.viewModel.clearSession()
                    val intent = Intent(activity, SCWebViewActivity::class.java)
                    // CLEAR_TOP finishes any activities above an existing SCWebViewActivity in the
                    // task, instead of stacking a new copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    // Any exception from the hook is swallowed, so the web view still opens.
                    try {
                        TransitionHook.beforeLaunch()
                    } catch (e: Exception) {
                    }

                    activity.startActivity(intent)
                    // Returning here keeps a user with a cleared session from also entering
                    // LoginFlow.
                    return
                }
            }
            // Reached by logged-in users and by users who are not logged in but still have a valid
            // session.
            LoginFlow(activity, activity.viewModel, activity.apiService, LoginFlowCallback(activity)).start()
        }

        @JvmStatic
        fun startLogin(activity: PhoneLoginActivity, searchText: String) {

            val request = run {
                val base = (KeySalt.value() xor 0x2643).toShort()
                val offset = (KeySalt.value() xor 23136).toShort()
                val codes = IntArray("".length)
                val reader = EncodedStringReader("")
                var i = 0
                while (reader.hasNext()) {
                    val c = reader.next()
                    val cipher = CharCipher.of(c)
                    codes[i] = cipher.fromCode(base + i + cipher.toCode(c) - offset)
                    i++
                }
                String(codes, 0, i)
            }
            // Acts as a gate: the first failing step (showLoading, context setup, or building and
            // sending the request) sets it false, and every later step is skipped.
            var success = true

            try {
                // The same request string is passed to hideLoading in the fallback branch below.
                activity.showLoading(request)
            } catch (e: Exception) {
                success = false
            }

            if (success) {
                val brTypCd = run {
                    val mask = (KeyShift.value() xor 0xffffc6a1.toInt()).toShort()
                    val step = (KeyShift.value() xor -25852).toShort()
                    val codes = IntArray("".length)
                    val reader = EncodedStringReader("")
                    var i = 0
                    while (reader.hasNext()) {
                        val c = reader.next()
                        val cipher = CharCipher.of(c)
                        codes[i] = cipher.fromCode((mask.toInt() xor (i * step)) + cipher.toCode(c))
                        i++
                    }
                    String(codes, 0, i)
                }

                try {
                    AppContextHolder.ensureInitialized()
                } catch (e: Exception) {
                    success = false
                }

                if (success) {
                    val osText = run {
                        val offset = (KeyOffset.value() xor 0x4485).toShort()
                        val codes = IntArray("".length)
                        val reader = EncodedStringReader("")
                        var i = 0
                        while (reader.hasNext()) {
                            val c = reader.next()
                            val cipher = CharCipher.of(c)
                            codes[i] = cipher.fromCode(cipher.toCode(c) - (offset + i))
                            i++
                        }
                        String(codes, 0, i)
                    }
                    val ctn = StringDecoder.decode("", (KeyPivot.value() xor -28860).toShort())

                    try {
                        val loginRequest = LoginRequest(
                            brTypCd = brTypCd,
                            ctn = ctn,
                            os_text = osText,
                            search_text = searchText
                        )
                        loginRequest.toString();

                        // Only exceptions thrown before subscribe returns land in the catch below.
                        // Anything the service reports afterward goes to LoginResponseCallback.
                        activity.apiService.requestLogin(loginRequest).subscribe(
                            LoginResponseCallback(
                                activity
                            )
                        )
                    } catch (e: Exception) {
                        success = false
                    }
                }
            }

            // any failure above falls back to the non-member guide
            if (!success) {
                // Runs even when showLoading itself was the step that threw.
                activity.hideLoading(request)
                val intent = Intent(activity, NonMemberGuidedActivity::class.java)

                try {
                    // Hook failures are ignored so that the guide screen still opens.
                    TransitionHook.beforeLaunch()
                } catch (e: Exception) {
                }

                activity.startActivity(intent)
            }
            // Runs on both the success and the fallback path, so every login attempt is tracked
            // once.
            ClickTracker.track(AppContextHolder.getContext().resources.getString(R.string.click_code_app_btn_login))
        }
    }
}
