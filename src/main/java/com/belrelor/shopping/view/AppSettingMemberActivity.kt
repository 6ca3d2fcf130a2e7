/*
 * Runs a member settings screen that shows a shortened member id, the app version and switches for
 * biometric login, a stored preference and push notifications. onCreate wires the view binding,
 * the API service, the FIDO helper, four activity-result launchers and the click and touch
 * listeners, and starts a member-info request. onResume then refreshes the switches from
 * preferences, from the device's biometric availability and from the system notification setting,
 * and sends a member check request each time. Biometric registration runs from the switch's touch
 * handler to isAuthSet, which shows a dialog, opens SubWebViewActivity or calls launchSubWebView
 * to authenticate with a REGISTER request.
 */
package com.belrelor.shopping.view

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager

import app.ui.callbacks.FingerprintResultCallback as ResultListener

import androidx.core.app.NotificationManagerCompat
import app.ui.callbacks.PinResultCallback as ResultReceiver

import app.base.ClickDispatcher as ActionClickListener
import app.base.LoginButtonClickListener as MenuClickListener

import app.prefs.AppPrefs as PreferenceUtils

import com.belrelor.shopping.R
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.SubWebViewActivity
import com.belrelor.shopping.application.ShpApplication

import app.ui.callbacks.ChangePasswordClickListener as ButtonClickListener

import app.prefs.AppPrefs as AppPreferences

import app.binding.ActivityAppSettingMemberBinding

import java.lang.reflect.InvocationTargetException

import app.ui.callbacks.MemberInfoClickListener as LinkClickListener
import app.ui.callbacks.MemberHomeClickListener as ScreenClickListener

import app.startup.FidoRequest as AuthRequest
import app.startup.FidoType as AuthType
import app.startup.FidoLifecycleObserver as BiometricHelper
import app.startup.AppSettingMemberToggleTask as BiometricRegisterCallback
import app.startup.CharMapper
import app.startup.CharShiftDecoder
import app.startup.CodePointReader
import app.startup.KeyDecoder
import app.startup.LiteralDecoder
import app.startup.ActionKind as RequestType
import app.startup.SeedBase
import app.startup.SeedMask
import app.startup.SeedOffset
import app.startup.SeedPad
import app.startup.SeedSalt
import app.startup.SeedShift
import app.startup.StringCipher
import app.startup.StringDecoder
import app.startup.TextDecoder

import app.dto.ApiClientFactory as ApiClient
import app.dto.LoginService as ApiService
import app.dto.GetPushConfigRequest as MemberRequest

import app.ui.callbacks.SubWebResultCallback as ResultCallback

import app.util.EventLogger

import app.util.AnalyticsTracker

import app.dto.ApiClientFactory as ServiceHolder

import dialog.CommonDialog

import app.ui.callbacks.BaseAppSettingMemberActivity as BaseActivity
import app.ui.callbacks.MarketingPushCallback as MemberCheckCallback
import app.ui.callbacks.AppSettingMemberCallback as MemberInfoCallback
import app.ui.callbacks.EmptyInvokeLambda as RegisterDialogNegativeAction
import app.ui.callbacks.EmptyActionLambda as RegisterDialogPositiveAction
import app.ui.callbacks.AppSettingAutoLoginTouchListener
import app.ui.callbacks.AppSettingNotificationTouchListener
import app.ui.callbacks.ClearSettingsAction
import app.ui.callbacks.AppSettingClickListener as SettingClickListener

/**
 * Screen state lives in lateinit fields that onCreate assigns before any listener can fire, so a
 * method reached from a listener can assume they are set.
 */
class AppSettingMemberActivity : BaseActivity() {

    lateinit var serviceProvider: ServiceHolder
    lateinit var apiService: ApiService
    lateinit var toast: Toast

    lateinit var preferences: AppPreferences

    lateinit var binding: ActivityAppSettingMemberBinding

    @JvmField
    val appVersion: String = "2.2.502"

    /**
     * The launchers are registered in onCreate because the Activity Result API requires
     * registerForActivityResult to run before the activity reaches STARTED; registering later
     * throws.
     */
    lateinit var fingerprintResultLauncher : ActivityResultLauncher<Intent>
    lateinit var subWebResultLauncher : ActivityResultLauncher<Intent>

    lateinit var fingerprintHelper: BiometricHelper
    lateinit var pinResultLauncher: ActivityResultLauncher<Intent>
    lateinit var securitySettingLauncher: ActivityResultLauncher<Intent>

    // 지문이 등록되어 있으면 등록 절차를 진행하고, 없으면 안내 팝업을 띄운다.
    fun isAuthSet(): Boolean {
        // Returns true when a registration step was started and false when only the dialog is
        // shown, so callers can tell whether biometrics are enrolled on the device.
        if (fingerprintHelper.hasEnrolledBiometrics()) {
            // A stored flag, false by default, picks the path: when set, authentication starts at
            // once; otherwise SubWebViewActivity opens first.
            if (PreferenceUtils.getBooleanOrDefault(preferences.sharedPreferences(), "", false)) {
                launchSubWebView()
            } else {
                val subWebIntent = Intent(this@AppSettingMemberActivity, SubWebViewActivity::class.java)
                subWebIntent.putExtra(
                    "url",
                    LiteralDecoder.decode("", (SeedMask.seed() xor 0xda26).toShort(), (SeedMask.seed() xor 0xdaa3).toShort())
                )
                // The result comes back through the ResultCallback that onCreate registered on
                // subWebResultLauncher.
                subWebResultLauncher.launch(subWebIntent)
            }
            return true
        }

        // Shown only when the device has no enrolled biometrics; both buttons get shared singleton
        // actions from the callbacks package.
        val dialogBuilder = CommonDialog.Builder(
            this,
            R.string.bio_reg_text,
            R.string.auth_need_to_reg_finger_print_in_device_text,
            R.string.btn_yes,
            negativeButton = R.string.btn_no
        )
        dialogBuilder.positiveAction = RegisterDialogPositiveAction.INSTANCE
        dialogBuilder.negativeAction = RegisterDialogNegativeAction.INSTANCE
        dialogBuilder.build().show()
        return false
    }

    fun launchSubWebView(){
        // The same member id goes into both the auth request and the register callback, so the
        // callback works on the account that was authenticated.
        val memberId = preferences.memberId()

        // ContentResolver 는 리플렉션으로 가져온다.
        val ownerClass = Class.forName("android.content.Context")
        val method = ownerClass.getMethod("getContentResolver")
        // InvocationTargetException only wraps what getContentResolver threw, so its cause is
        // rethrown to let callers see the original exception instead of the reflection wrapper.
        val result: Any? = try {
            method.isAccessible = true
            method.invoke(this)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }
        val resolver = result as ContentResolver
        // The secure setting is read once and handed to both the request and the callback, so both
        // use the same value.
        val secureSetting: String = Settings.Secure.getString(
            resolver,
            StringDecoder.decode("k\u007f|\u0011\u0015\u0016\u0018\u001a+-", (SeedPad.seed() xor 0x489).toShort(), (SeedPad.seed() xor 0x4984).toShort())
        )

        // The REGISTER kind makes this a registration, and BiometricRegisterCallback receives the
        // outcome.
        fingerprintHelper.authenticate(
            AuthRequest(memberId, secureSetting, kindType = RequestType.REGISTER),
            BiometricRegisterCallback(this, memberId, secureSetting)
        )
    }

    /**
     * onResume passes true when system notifications are off: the guide and settings button appear
     * and the push switch is forced off and dimmed; false hides the guide and restores the switch
     * from preferences.
     */
    fun setLoggedInView(isLoggedIn: Boolean) {
        binding.run {
            if (isLoggedIn) {
                // 글자색 값을 복호화한다.
                val colorSeed = SeedSalt.seed()
                val colorKey = (colorSeed xor 0x52cf).toShort()
                val colorOffset = (SeedSalt.seed() xor 0x565c).toShort()
                // Each code point is mapped through CharMapper and shifted down by colorKey plus
                // its own position plus colorOffset, so the same character at two positions gives
                // two different results; index ends as the count of characters written.
                val colorCodes = IntArray("N_`abcd".length)
                val colorReader = CodePointReader("N_`abcd")
                var index = 0
                while (colorReader.hasNext()) {
                    val codePoint = colorReader.next()
                    val mapper = CharMapper.of(codePoint)
                    colorCodes[index] = mapper.fromCode(mapper.toCode(codePoint) - (colorKey + index) - colorOffset)
                    index++
                }
                // Color.parseColor throws IllegalArgumentException if the built string is not a
                // valid color.
                pushStateText.setTextColor(Color.parseColor(String(colorCodes, 0, index)))
                pushStateText.text = ""
                pushGuideLayout.visibility = View.VISIBLE
                // The second argument selects the action inside SettingClickListener;
                // setVersionInfo passes 1 to the same class.
                pushSettingButton.setOnClickListener(SettingClickListener(this@AppSettingMemberActivity, 0))
                setSwitchDisabled(true)
            } else {
                pushStateText.setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("\u0001\u0007}si_U", (SeedOffset.seed() xor 0x835d).toShort(), (SeedOffset.seed() xor 0x9df5).toShort())
                    )
                )
                pushStateText.text = ""

                pushGuideLayout.visibility = View.GONE
                setSwitchDisabled(false)
            }
        }
    }

    fun setSwitchDisabled(isDisabled: Boolean) {
        if (isDisabled) {
            // setSwitchState resets alpha to 1.0, so the dimming on the next line has to come
            // after it or it would be undone.
            setSwitchState(false, binding.pushSwitch)
            binding.pushSwitch.alpha = 0.5f
        } else {
            // When enabled, the switch shows the value saved in preferences under the key from
            // StringCipher.reveal.
            val isSwitchOn = PreferenceUtils.getBoolean(
                preferences.sharedPreferences(),
                StringCipher.reveal("<1<G4KJ=8G<NHCSIOIBTZYO", (SeedBase.seed() xor 0x1bd2).toShort())
            )
            setSwitchState(isSwitchOn, binding.pushSwitch)
        }
        val isEnabled = !isDisabled
        // The row and description fade to 0.5 together with the switch so the whole push option
        // looks inactive.
        binding.pushOptionRow.alpha = if (isEnabled) 1.0f else 0.5f
        binding.pushDescription.alpha = if (isEnabled) 1.0f else 0.5f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated before setContentView and before any binding field is used
        // below.
        binding = ActivityAppSettingMemberBinding.inflate(layoutInflater)

        setContentView(binding.root)

        serviceProvider = ApiClient.getInstance()
        // apiService has to exist before the member-info request below enqueues on it.
        apiService = serviceProvider.create(ApiService::class.java) as ApiService

        fingerprintHelper = BiometricHelper(this, this)
        // Initialised with the FIDO type before isSupported and the biometric touch handler use
        // the helper.
        fingerprintHelper.initialize(AuthType.FIDO)

        val tagName = getString(R.string.tag_setting_main)
        // The event is logged only while AnalyticsTracker is enabled.
        if (AnalyticsTracker.isEnabled) {
            EventLogger.logEvent("", mapOf("" to tagName, "" to ""))
        }
        // Any exception while building or enqueuing the request is ignored, so the screen still
        // opens; the response goes to MemberInfoCallback.
        try {
            val memberId = PreferenceUtils.getString(preferences.sharedPreferences(), "pref_member_id")
            apiService.getMemberInfo(memberId, "").enqueue(MemberInfoCallback(this@AppSettingMemberActivity))
        } catch(exception: Exception) {
        }

        subWebResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(6, this))

        pinResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultReceiver(6, this))

        fingerprintResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultListener(6, this))
        // The security settings launcher uses the same callback class as the fingerprint launcher,
        // so both results are handled alike.
        securitySettingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultListener(6, this))

        binding.toolbar.run {
            toolbarTitle.text = ""
            // Each toolbar button gets its own listener class with a numeric code that the
            // listener reads.
            btnQna.setOnClickListener(ActionClickListener(5, this@AppSettingMemberActivity))

            container.setOnClickListener(ScreenClickListener(7, this@AppSettingMemberActivity))

            btnDirect.setOnClickListener(MenuClickListener(3, this@AppSettingMemberActivity))
        }

        // 저장된 회원 아이디로 화면에 표시할 이름을 만든다.
        var memberId = PreferenceUtils.getString(preferences.sharedPreferences(), "pref_member_id")

        try {
            var name = memberId
            // Shortens the id before display: "abcdef" keeps index 0 and everything from index 3,
            // giving "adef"; a three-character "abc" gives "a" plus "c", that is "ac"; ids of two
            // characters or fewer stay unchanged.
            if (memberId.length > 3) {
                val firstName = memberId.substring(0, 1)
                val lastName = memberId.substring(3)

                name = "${firstName}${lastName}"
            } else if (memberId.length > 2) {
                val firstName = memberId.substring(0, 1)
                val lastName = memberId.substring(2, 3)
                name = "${firstName}${lastName}"
            }

            // For two or more characters the first character is kept, and for three or more the
            // last one too; everything between them is the target of replace, so the whole middle
            // is swapped for secondWordReplacement, which is built by appending once per middle
            // character.
            if (name.length >= 2) {
                var secondWord =
                    if (name.length > 2) 	name.substring(1, name.length - 1) else name.substring(1, name.length)
                var secondWordReplacement = ""

                for (i in secondWord.indices) {
                    secondWordReplacement += ""
                }

                if (name.length >= 3) {
                    val firstWord = name.substring(0, 1)
                    val secondWordTemp = secondWord
                    val maskedWord = secondWord.replace(secondWordTemp, secondWordReplacement, false)
                    val lastWord = name.substring(name.length - 1, name.length)
                    memberId =
                        firstWord + maskedWord + lastWord
                } else {
                    val firstWord = name.substring(0, 1)
                    val secondWordTemp = secondWord
                    memberId =
                        firstWord + secondWord.replace(secondWordTemp, secondWordReplacement, false)
                }
            } else {
                memberId = name
            }
        } catch(exception: Exception) {
        }
        // If the block above threw, the label shows memberId as far as it had been rewritten.
        binding.memberNm.text = memberId + ""

        binding.btnChangePwd.setOnClickListener(ButtonClickListener(4, this))

        // The whole biometric section is hidden when the helper reports no support, so its switch
        // cannot be reached.
        if (!fingerprintHelper.isSupported()) {
            binding.biometricLayout.visibility = View.GONE
        }

        binding.infoButton.setOnClickListener(LinkClickListener(4, this))

        setVersionInfo()

        binding.run {
            // Consuming ACTION_MOVE stops the switch thumb from being dragged; consuming ACTION_UP
            // stops the Switch from toggling itself, so its checked state changes only through
            // setSwitchState, as in onResume.
            biometricSwitch.setOnTouchListener { v: View?, event: MotionEvent? ->
                if (event?.actionMasked == MotionEvent.ACTION_MOVE) {
                    true
                } else if (event?.actionMasked == MotionEvent.ACTION_UP) {
                    // 켜면 FIDO 등록을 시작하고, 끄면 저장된 지문 설정을 지운다.
                    if (preferences.isFingerPrintPinEnabled()) ClearSettingsAction(this@AppSettingMemberActivity).invoke() else isAuthSet()
                    true
                } else {
                    false
                }
            }
            // Apart from moves, events go to a new AppSettingAutoLoginTouchListener created for
            // each event, and its return value decides whether the event is consumed.
            preferenceSwitch.setOnTouchListener{v: View?, event: MotionEvent? ->
                if (event?.actionMasked == MotionEvent.ACTION_MOVE) {
                    true
                } else {
                    AppSettingAutoLoginTouchListener(this@AppSettingMemberActivity).onTouch(v, event)
                }
            }
            pushSwitch.setOnTouchListener{v: View?, event: MotionEvent? ->
                if (event?.actionMasked == MotionEvent.ACTION_MOVE) {
                    true
                } else {
                    AppSettingNotificationTouchListener(this@AppSettingMemberActivity).onTouch(v, event)
                }
            }
        }
    }

    /**
     * "home" uses CLEAR_TOP with SINGLE_TOP so an existing SCWebViewActivity below is reused and
     * receives onNewIntent; the decoded target uses CLEAR_TOP alone, which also clears activities
     * above it.
     */
    fun openWebView(target: String) {
        val intent = Intent(this@AppSettingMemberActivity, SCWebViewActivity::class.java)
        if (target == "home") {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else if (target == StringCipher.decrypt("", (SeedBase.seed() xor 0x6ed8).toShort())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        intent.putExtra("webViewFlag", target)

        // 화면 이동은 리플렉션으로 호출한다.
        val ownerClass = Class.forName(TextDecoder.decode("\u0003\u0024gTLi\u0007\u000cfiiPrpw\u0012\u0002\u001baV\u000clI", (SeedMask.seed() xor 0xada1).toShort()))
        val parameterClass = Class.forName(StringCipher.decode("/=4CA<8\u00039FFM?IP\u000b'MTFPW", (SeedBase.seed() xor 0x43cd).toShort()))
        val method = ownerClass.getMethod("startActivity", parameterClass)
        try {
            method.isAccessible = true
            method.invoke(this, intent)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }
        // finish runs after the launch so this settings screen leaves the back stack.
        finish()
    }

    fun showCustomToast(message: String) {
        // The toast layout is inflated with the root view when one is found, and the message is
        // set into its toast_msg TextView.
        val view = layoutInflater.inflate(R.layout.layout_toast, findViewById<ViewGroup>(R.id.toast_design_root))
        view.findViewById<TextView>(R.id.toast_msg)!!.text = message

        val ownerClass = Class.forName(
            CharShiftDecoder.decode(")P`\u0008\u001f3H,{!:Ze\u0008(|+q\u000a*5bx", (SeedMask.seed() xor 0xdccb).toShort(), (SeedMask.seed() xor 0xde19).toShort())
        )
        val method = ownerClass.getMethod("getApplicationContext")
        val result: Any? = try {
            method.isAccessible = true
            method.invoke(this)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }
        val context = result as Context

        // The Toast is built on the application context fetched by reflection, with the inflated
        // view as its content.
        val messageToast = Toast(context)
        messageToast.duration = Toast.LENGTH_SHORT
        messageToast.view = view
        messageToast.show()
    }

    override fun onNewIntent(intent: Intent?) {
        // The expected value is decoded before super.onNewIntent, but is used only when an intent
        // arrives.
        val expectedExtra = StringCipher.reveal("", (SeedShift.seed() xor 0xf024).toShort())

        super.onNewIntent(intent)
        if(intent != null){
            val extraKey = KeyDecoder.decode("", (SeedMask.seed() xor 0x9a1c).toShort())
            try {
                // getStringExtra returns null for a missing extra and toString turns that into the
                // text "null", so a missing extra fails the comparison instead of throwing.
                if (intent.getStringExtra(extraKey).toString() == expectedExtra) {
                    openWebView(expectedExtra)
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun setVersionInfo() {
        binding.versionText.text = getString(R.string.app_setting_text13, appVersion)
        // Test mode swaps the release layout for a debug layout whose click goes to
        // SettingClickListener with code 1.
        if(ShpApplication.isTestMode) {
            binding.releaseLayout.visibility = View.GONE
            binding.debugLayout.visibility = View.VISIBLE
            binding.debugLayout.setOnClickListener(SettingClickListener(this, 1))
        } else {
            binding.releaseLayout.visibility = View.VISIBLE
            binding.debugLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // True only when BIOMETRIC_WEAK authentication can run now; enrolled biometrics and
        // hardware support are both needed.
        val isLoggedIn = BiometricManager.from(this)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

        // 생체 인증을 사용할 수 없으면 해당 항목을 흐리게 표시한다.
        if(!isLoggedIn) {
            val isFingerPrintPinEnabled = preferences.isFingerPrintPinEnabled()
            // setSwitchState sets alpha to 1.0, so the 0.5 set on the switch afterwards must
            // follow it.
            setSwitchState(isFingerPrintPinEnabled, binding.biometricSwitch)
            binding.biometricRow.run {
                alpha = 0.5f
                binding.biometricSwitch.alpha = 0.5f
            }

        } else {
            val isFingerPrintPinEnabled = preferences.isFingerPrintPinEnabled()
            setSwitchState(isFingerPrintPinEnabled, binding.biometricSwitch)
            binding.biometricRow.run {
                alpha = 1.0f
            }
        }

        // Reloaded on every resume so the switch shows changes saved while the screen was away.
        binding.preferenceSwitch.isChecked = preferences.isPreferenceEnabled()

        val memberId = preferences.memberId()
        val requestValue = CharShiftDecoder.unshift("", (SeedSalt.seed() xor 0x6499).toShort(), (SeedSalt.seed() xor 0x183f).toShort())
        try {
            // The check request is rebuilt and sent on every resume; exceptions are ignored and
            // the response goes to MemberCheckCallback.
            MemberRequest(
                memberId,
                "",
                requestValue,
            ).run {
                toString()
                apiService.checkMember(this).enqueue(MemberCheckCallback(this@AppSettingMemberActivity))
            }
        } catch(exception: Exception) {
        }

        // Reads the system notification setting each time, since the user may change it in system
        // settings while this screen is paused.
        if(NotificationManagerCompat.from(this@AppSettingMemberActivity).areNotificationsEnabled()) {
            setLoggedInView(false)
        } else {
            setLoggedInView(true)
        }
    }

    companion object {
        /**
         * DEFAULT_CODE is the same value as STATE, 0.
         */
        const val STATE = 0
        const val DEFAULT_CODE = STATE

        // 스위치를 활성화하고 선택 상태를 반영한다.
        @JvmStatic
        fun setSwitchState(isChecked: Boolean, v: Switch) {
            // Re-enables the switch and resets alpha to 1.0 each time, so a caller that wants it
            // dimmed must set alpha afterwards.
            v.run {
                isEnabled = true
                setChecked(isChecked)
                alpha = 1.0f
            }
        }
    }
}
