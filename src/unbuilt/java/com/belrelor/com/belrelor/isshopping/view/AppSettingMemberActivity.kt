/*
 * Runs the member settings screen: it builds the view in onCreate, refreshes biometric,
 * auto-login, push and notification state in onResume, and sends setting, push-status, member-info
 * and biometric-registration requests. Every public method and lifecycle override only forwards a
 * fixed integer key and its arguments to handle. handle reduces that key by the remainder against
 * a divisor derived from DispatchSeed and runs the matching case. All UI work goes through
 * requireBinding(), and stored values go through requirePrefs(). Both depend on fields that case
 * 62, the onCreate body, fills, so no other case can run before onCreate. Text constants are
 * rebuilt at run time by per-code-point loops or by the core string helpers.
 */
package com.belrelor.com.belrelor.isshopping.view

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.biometric.BiometricManager
import androidx.databinding.DataBindingUtil

import api.ApiProvider
import api.ApiService
import api.PushStatusRequest
import api.SettingRequest

import callback.WebResultCallback

import com.adobe.mobile.q_2
import com.samsung.sds.uma.client.devkit.util.UmaBiometricsUtil
import com.belrelor.com.belrelor.isshopping.SCWebViewActivity
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.belrelor.shopping.R

import common.CommonClickListener
import common.HeaderClickListener

import compat.NotificationStatus

import core.AuthAction
import core.AuthManager
import core.AuthMode
import core.AuthRegisterCallback
import core.AuthRequest
import core.BasicStrings
import core.Bootstrap
import core.CharMapper
import core.CipherSeed
import core.CodePointReader
import core.DispatchSeed
import core.KeySeed
import core.LabelSeed
import core.MessageSeed
import core.MixedStrings
import core.NameSeed
import core.PageTracker
import core.QuickStrings
import core.SecureStrings
import core.ShortStrings
import core.TableStrings
import core.TextSeed
import core.UiStrings
import core.ValueSeed

import data.AppData

import databinding.ActivityAppSettingMemberBinding
import databinding.HeaderBinding

import dialog.ConfirmDialog

import java.util.HashMap

import kotlin.jvm.internal.Ref

import net.ApiClient

import prefs.PrefManager

import result.LoginResultCallback
import result.PageResultCallback

import setting.BaseActivity
import setting.FingerprintTouchListener
import setting.MemberClickListener
import setting.MemberInfoCallback
import setting.PushStatusCallback
import setting.PushTouchListener
import setting.RegisterNoAction
import setting.RegisterYesAction
import setting.SettingClickListener
import setting.SettingUpdateCallback
import setting.SwitchTouchListener

import unnamed.ResultContracts

import v1.TrackStateTask

/**
 * 회원 앱 설정 화면
 */
class AppSettingMemberActivity : BaseActivity() {

    /**
     * Preference store that case 5 of handle returns through requirePrefs(). It is read for the
     * user id, the push, fingerprint and auto-login flags, and the raw SharedPreferences.
     */
    lateinit var prefs: PrefManager
    /**
     * Launcher that case 62 creates with a PageResultCallback tagged 10. Being lateinit, it must
     * not be touched before onCreate has run.
     */
    lateinit var pageLauncher: ActivityResultLauncher<Intent>
    /**
     * Retrofit-style service created from retrofit in case 62. It carries the member-info,
     * push-status and setting-update calls, each queued asynchronously with a callback that holds
     * this activity.
     */
    lateinit var apiService: ApiService
    /**
     * Launcher created in case 62 with a WebResultCallback tagged 9. Case 13 uses it to open
     * SCWebViewActivity when the stored registration flag is false.
     */
    lateinit var webLauncher: ActivityResultLauncher<Intent>
    /**
     * Built in case 62 with this activity passed twice and switched to AuthMode.BIOMETRIC. Case 3
     * uses it to register and case 13 to check availability.
     */
    lateinit var authManager: AuthManager

    @JvmField
    var toast: Toast? = null

    /**
     * Launcher created in case 62 with a LoginResultCallback tagged 8.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    /**
     * Inflated through DataBindingUtil in case 62 and returned by case 4. Every requireBinding()
     * call therefore needs onCreate to have run first.
     */
    lateinit var binding: ActivityAppSettingMemberBinding
    /**
     * Client taken from ApiProvider.get() in case 62. Only apiService is derived from it.
     */
    lateinit var retrofit: ApiClient

    /**
     * Filled once in init and later shown through R.string.app_setting_text13 in the version row.
     */
    @JvmField
    var versionStr: String

    /**
     * Bootstrap.init() runs before TextSeed is read. The seed is XORed with a constant and
     * narrowed to Short to form the single key that decodeSingle takes.
     */
    init {
        val application = ShpApplication.instance
        Bootstrap.init()
        val seed = TextSeed.get()
        versionStr = QuickStrings.decodeSingle("", (seed xor 0x7634).toShort())
    }

    // Routes every entry point of this activity by its key.
    private fun handle(key: Int, vararg args: Any?): Any? {
        // Only cases 4, 5 and 13 set result. Every other case returns null, as does a key that
        // matches no case.
        var result: Any? = null
        // The divisor is 0x1234c126 XOR the DispatchSeed value, so the case a key reaches depends
        // on that seed. A negative key gives a negative remainder under Kotlin's % and falls to
        // else.
        when (key % (0x1234c126 xor DispatchSeed.get())) {
            3 -> {
                // The user id sits in a Ref holder so that AuthRegisterCallback shares the same
                // object this case filled.
                val userIdRef = Ref.ObjectRef<String>()
                userIdRef.element = requirePrefs().getUserId()
                // The device id is read from Settings.Secure under a setting name decoded from two
                // seed-derived Short keys.
                val resolver: ContentResolver = contentResolver
                val seed = CipherSeed.get()
                val deviceId: String = Settings.Secure.getString(
                    resolver,
                    SecureStrings.decode("", (seed xor 0x1627).inv().toShort(), (CipherSeed.get() xor -5063).toShort())
                )
                val auth = authManager
                val userId = userIdRef.element
                val action = AuthAction.REGISTER
                // Sends a REGISTER request with the stored user id and device id. The outcome
                // arrives asynchronously in AuthRegisterCallback, which gets the activity, the
                // device id and the holder.
                auth.register(AuthRequest(userId, deviceId, action = action), AuthRegisterCallback(this, deviceId, userIdRef))
            }
            4 -> result = binding
            5 -> result = prefs
            6 -> {
                // Expects the target page name as args[0]. An empty argument list throws
                // ArrayIndexOutOfBoundsException.
                val page = args[0] as String
                val intent = Intent(this, SCWebViewActivity::class.java)
                val pageKey = (CipherSeed.get() xor 0x13cf).inv().toShort().toInt()
                val pageKey2 = (CipherSeed.get() xor -24536).toShort().toInt()
                // The array is sized by the source string's char count, while the reader yields
                // code points. A surrogate pair gives one entry for two chars, so index can end
                // below the array length, and the String is built from the first index entries
                // only. The shift for entry i is pageKey + i + pageKey2; for i = 2 it is pageKey +
                // 2 + pageKey2.
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                // Decodes the text code point by code point.
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val mapper = CharMapper.of(codePoint)
                    codes[index] = mapper.fromCode(mapper.toCode(codePoint) - (pageKey + index) - pageKey2)
                    index++
                }
                val mainPage = String(codes, 0, index)
                // A page equal to the decoded main page gets an extra flag value added, and the
                // main page name is stored under a second decoded extra key. That key's loop
                // shifts each code point by extraKey XOR index.
                if (page == mainPage) {
                    intent.addFlags(603979776)
                    val extraKey = (TextSeed.get() xor 0x370).toShort().toInt()
                    val codes2 = IntArray("".length)
                    val reader2 = CodePointReader("")
                    var index2 = 0
                    while (reader2.hasNext()) {
                        val codePoint = reader2.next()
                        val mapper = CharMapper.of(codePoint)
                        codes2[index2] = mapper.fromCode(mapper.toCode(codePoint) - (extraKey xor index2))
                        index2++
                    }
                    intent.putExtra(String(codes2, 0, index2), mainPage)
                } else {
                    // The other page name is compared only when the first one fails. A page
                    // matching neither gets no flags at all.
                    val seed = DispatchSeed.get()
                    if (page == UiStrings.decode("", (seed xor 0x74fb).inv().toShort(), (DispatchSeed.get() xor -32567).toShort())) {
                        intent.addFlags(67108864)
                    }
                }
                // A failure in PageTracker.track() is swallowed so that the navigation below still
                // happens.
                try {
                    PageTracker.track()
                } catch (e: Exception) {
                }
                // This activity finishes right after starting the web activity, so it does not
                // stay under it.
                startActivity(intent)
                finish()
            }
            7 -> {
                // True branch: decodes a colour string for Color.parseColor and a status text,
                // shows the guide view (visibility 0 is View.VISIBLE), wires the settings button
                // and disables the push switch through updatePushSwitch(true). The colour shift
                // for index i is (table[i % size] XOR (2·colorKey + i)) added to the code.
                if (args[0] as Boolean) {
                    val statusText = requireBinding().notificationStatusText
                    val colorKey = (TextSeed.get() xor 0x4fe8).toShort().toInt()
                    val codes = IntArray("".length)
                    val reader = CodePointReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val codePoint = reader.next()
                        val mapper = CharMapper.of(codePoint)
                        val code = mapper.toCode(codePoint)
                        val table = TableStrings.table
                        // The table index wraps with %, so sources longer than TableStrings.table
                        // reuse it from the start. For example, index 5 with a table of size 4
                        // uses table[1].
                        val tableKey = table[index % table.size].toInt()
                        val shift = colorKey + colorKey + index
                        codes[index] = mapper.fromCode((tableKey xor shift) + code)
                        index++
                    }
                    statusText.setTextColor(Color.parseColor(String(codes, 0, index)))
                    val statusText2 = requireBinding().notificationStatusText
                    val textKey = (LabelSeed.get() xor -16796).toShort().toInt()
                    val textKey2 = (LabelSeed.get() xor -6075).toShort().toInt()
                    val codes2 = IntArray("".length)
                    val reader2 = CodePointReader("")
                    var index2 = 0
                    while (reader2.hasNext()) {
                        val codePoint = reader2.next()
                        val mapper = CharMapper.of(codePoint)
                        val code = mapper.toCode(codePoint)
                        codes2[index2] = mapper.fromCode(textKey + index2 + code + textKey2)
                        index2++
                    }
                    statusText2.text = String(codes2, 0, index2)
                    requireBinding().notificationGuideView.visibility = 0
                    requireBinding().notificationSettingButton.setOnClickListener(SettingClickListener(this, 0))
                    updatePushSwitch(true)
                } else {
                    val statusText = requireBinding().notificationStatusText
                    val colorKey = (MessageSeed.get() xor 0x2964).inv().toShort().toInt()
                    val codes = IntArray("".length)
                    val reader = CodePointReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val codePoint = reader.next()
                        val mapper = CharMapper.of(codePoint)
                        val code = mapper.toCode(codePoint)
                        // Subtracts 3·colorKey + index from each code. With colorKey = 2, entry 1
                        // is lowered by 7.
                        codes[index] = mapper.fromCode(code - (colorKey + colorKey + colorKey + index))
                        index++
                    }
                    statusText.setTextColor(Color.parseColor(String(codes, 0, index)))
                    val statusText2 = requireBinding().notificationStatusText
                    val textKey = (ValueSeed.get() xor 0x6483).toShort().toInt()
                    val codes2 = IntArray("".length)
                    val reader2 = CodePointReader("")
                    var index2 = 0
                    while (reader2.hasNext()) {
                        val codePoint = reader2.next()
                        val mapper = CharMapper.of(codePoint)
                        codes2[index2] = mapper.fromCode((textKey xor index2) + mapper.toCode(codePoint))
                        index2++
                    }
                    statusText2.text = String(codes2, 0, index2)
                    requireBinding().notificationGuideView.visibility = 8
                    updatePushSwitch(false)
                }
            }
            12 -> {
                // True means push is blocked: the switch is forced off and dimmed. False restores
                // the stored push preference at full opacity.
                val blocked = args[0] as Boolean
                val dimAlpha = 0.5f
                if (blocked) {
                    val pushSwitch = requireBinding().pushSwitch
                    // applySwitchState always resets alpha to 1.0f, so the 0.5f dim must be set
                    // after it. Swapping the two lines would leave the switch undimmed.
                    applySwitchState(false, pushSwitch)
                    requireBinding().pushSwitch.alpha = 0.5f
                } else {
                    val pushEnabled = requirePrefs().isPushEnabled()
                    val pushSwitch = requireBinding().pushSwitch
                    applySwitchState(pushEnabled, pushSwitch)
                }
                // The title and description views follow the same blocked state: 1.0f when enabled
                // and 0.5f otherwise.
                val enabled = !blocked
                val titleView: View = requireBinding().pushTitleView
                titleView.alpha = if (enabled) 1.0f else 0.5f
                val descView: View = requireBinding().pushDescView
                descView.alpha = if (enabled) 1.0f else dimAlpha
            }
            13 -> {
                val auth = authManager
                var handled = false
                val ready: Boolean
                // When the auth manager is unavailable, a confirm dialog with yes and no actions
                // is shown and the case returns false without doing anything else.
                if (auth.isAvailable()) {
                    ready = true
                } else {
                    ConfirmDialog(
                        this,
                        R.string.bio_reg_text,
                        R.string.auth_need_to_reg_finger_print_in_device_text,
                        R.string.btn_yes,
                        RegisterYesAction,
                        R.string.btn_no,
                        RegisterNoAction,
                        false,
                        true
                    ).show()
                    ready = false
                }
                if (ready) {
                    val preferences: SharedPreferences = requirePrefs().getPreferences()
                    // The preference key is decoded by subtracting prefKey + index from each code
                    // point. A missing key reads as false.
                    val prefKey = (CipherSeed.get() xor -31698).toShort().toInt()
                    val codes = IntArray("".length)
                    val reader = CodePointReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val codePoint = reader.next()
                        val mapper = CharMapper.of(codePoint)
                        codes[index] = mapper.fromCode(mapper.toCode(codePoint) - (prefKey + index))
                        index++
                    }
                    // A true stored flag goes straight to registerBiometric(). Otherwise
                    // SCWebViewActivity opens through webLauncher, and its result reaches the
                    // WebResultCallback tagged 9.
                    if (preferences.getBoolean(String(codes, 0, index), false)) {
                        registerBiometric()
                    } else {
                        val intent = Intent(this, SCWebViewActivity::class.java)
                        val extraKey = (LabelSeed.get() xor -16939).toShort().toInt()
                        val codes2 = IntArray("".length)
                        val reader2 = CodePointReader("")
                        var index2 = 0
                        while (reader2.hasNext()) {
                            val codePoint = reader2.next()
                            val mapper = CharMapper.of(codePoint)
                            val code = mapper.toCode(codePoint)
                            codes2[index2] = mapper.fromCode(extraKey + extraKey + index2 + code)
                            index2++
                        }
                        val extraName = String(codes2, 0, index2)
                        val nameSeed = NameSeed.get()
                        intent.putExtra(
                            extraName,
                            SecureStrings.decode("", (nameSeed xor 0x4b1).toShort(), (NameSeed.get() xor 0x5991).toShort())
                        )
                        webLauncher.launch(intent)
                    }
                    // Either path of an available manager reports true, whether the user went to
                    // registration or to the web page.
                    handled = true
                }
                result = handled
            }
            14 -> {
                // Expects the setting key and value as args[0] and args[1]. The request's third
                // field is a decoded constant that adds requestKey + index to each code.
                val settingKey = args[0] as String
                val settingValue = args[1] as String
                val requestRef = Ref.ObjectRef<SettingRequest>()
                val requestKey = (CipherSeed.get() xor -22879).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val mapper = CharMapper.of(codePoint)
                    val code = mapper.toCode(codePoint)
                    codes[index] = mapper.fromCode(requestKey + index + code)
                    index++
                }
                val request = SettingRequest(settingKey, settingValue, String(codes, 0, index))
                // The holder is filled before the call is queued, so SettingUpdateCallback always
                // sees the request alongside the value.
                requestRef.element = request
                val service = apiService
                service.updateSetting(request).enqueue(SettingUpdateCallback(this, settingValue, requestRef))
            }
            15 -> {
                val message = args[0] as String
                // Inflates the custom toast layout with toast_design_root as the parent. A fresh
                // Toast is built on the application context each time, with duration 0
                // (Toast.LENGTH_SHORT).
                val view = layoutInflater.inflate(
                    R.layout.layout_toast,
                    findViewById<ViewGroup>(R.id.toast_design_root)
                )
                view.findViewById<TextView>(R.id.toast_msg).text = message
                val context: Context = applicationContext
                val customToast = Toast(context)
                customToast.duration = 0
                customToast.view = view
                customToast.show()
            }
            62 -> {
                // Body of onCreate. The Bundle arrives as args[0] and is passed unchanged to
                // super.onCreate before any view work.
                val bundle = args[0] as Bundle?
                var maskedPart = ""
                super.onCreate(bundle)
                val inflater: LayoutInflater = layoutInflater
                // The binding is inflated without a parent, and its root becomes the content view.
                // Every later requireBinding() call depends on this line.
                binding = DataBindingUtil.inflate(inflater, R.layout.activity_app_setting_member, null, false)
                setContentView(requireBinding().root)
                retrofit = ApiProvider.get()
                apiService = retrofit.create(ApiService::class.java)
                authManager = AuthManager(this, this)
                authManager.setMode(AuthMode.BIOMETRIC)
                val tag = getString(R.string.tag_setting_main)
                val channel = AppData.appChannel
                val loggedIn = ShpApplication.isLoggedIn
                // The tag defaults to decoded text. It is replaced by the stored user id only when
                // the user is logged in and that id is non-empty, while loginState takes a second
                // decoded value only when logged out.
                val tagKey = (TextSeed.get() xor 0x6845).toShort().toInt()
                val tagCodes = IntArray("".length)
                val tagReader = CodePointReader("")
                var tagIndex = 0
                while (tagReader.hasNext()) {
                    val codePoint = tagReader.next()
                    val mapper = CharMapper.of(codePoint)
                    val code = mapper.toCode(codePoint)
                    tagCodes[tagIndex] = mapper.fromCode(code - (tagKey + tagKey + tagKey + tagIndex))
                    tagIndex++
                }
                var userTag = String(tagCodes, 0, tagIndex)
                var loginState = BasicStrings.decodeSingle("", (NameSeed.get() xor 0x3883).toShort())
                if (loggedIn) {
                    if (AppData.userPrefs.getUserId().length > 0) {
                        userTag = AppData.userPrefs.getUserId()
                    }
                } else {
                    loginState = MixedStrings.decodeSingle("", (ValueSeed.get() xor 0x1d71).toShort())
                }
                // Two tracking entries, the login state and the user tag, are put under decoded
                // keys. A copy of the map goes to TrackStateTask together with the setting tag.
                val contextData = HashMap<String, Any>()
                val labelSeed = LabelSeed.get()
                val labelSeed2 = LabelSeed.get()
                contextData.put(
                    BasicStrings.decode("", (labelSeed xor 0x4ebe).inv().toShort(), (labelSeed2 xor 0x159e).inv().toShort()),
                    loginState
                )
                val keySeed = KeySeed.get()
                val keySeed2 = KeySeed.get()
                contextData.put(
                    BasicStrings.decodePair("", (keySeed xor -11937).toShort(), (keySeed2 xor -12800).toShort()),
                    userTag
                )
                val trackData = HashMap(contextData)
                q_2.f().execute(TrackStateTask(trackData, tag))
                // The member-info request is wrapped so that any exception while building it is
                // swallowed and onCreate continues.
                try {
                    val service = apiService
                    val preferences: SharedPreferences = requirePrefs().getPreferences()
                    val memberKey = (MessageSeed.get() xor 0x9bf).inv().toShort().toInt()
                    val memberCodes = IntArray("".length)
                    val memberReader = CodePointReader("")
                    var memberIndex = 0
                    while (memberReader.hasNext()) {
                        val codePoint = memberReader.next()
                        val mapper = CharMapper.of(codePoint)
                        memberCodes[memberIndex] = mapper.fromCode(mapper.toCode(codePoint) - (memberKey + memberIndex))
                        memberIndex++
                    }
                    var memberId = preferences.getString(String(memberCodes, 0, memberIndex), "")
                    // A null stored member id becomes an empty string, so getMemberInfo always
                    // receives a non-null id.
                    if (memberId == null) {
                        memberId = ""
                    }
                    val memberType = QuickStrings.decodeSingle("", (ValueSeed.get() xor 0x2dc3).toShort())
                    service.getMemberInfo(memberId, memberType).enqueue(MemberInfoCallback(this))
                } catch (e: Exception) {
                }
                // Three result launchers are registered here with callbacks tagged 9, 10 and 8 and
                // kept in webLauncher, pageLauncher and loginLauncher.
                val webContract = ResultContracts.StartForResult()
                webLauncher = D(WebResultCallback(9, this), webContract) as ActivityResultLauncher<Intent>
                val pageContract = ResultContracts.StartForResult()
                pageLauncher = D(PageResultCallback(10, this), pageContract) as ActivityResultLauncher<Intent>
                val loginContract = ResultContracts.StartForResult()
                loginLauncher = D(LoginResultCallback(8, this), loginContract) as ActivityResultLauncher<Intent>
                val header: HeaderBinding = requireBinding().header
                val titleText = header.titleText
                val titleKey = (DispatchSeed.get() xor 0x302d).inv().toShort().toInt()
                val titleCodes = IntArray("".length)
                val titleReader = CodePointReader("")
                var titleIndex = 0
                while (titleReader.hasNext()) {
                    val codePoint = titleReader.next()
                    val mapper = CharMapper.of(codePoint)
                    val code = mapper.toCode(codePoint)
                    // The header title subtracts 2·titleKey + index from each code. With titleKey
                    // = 3, entry 0 is lowered by 6.
                    titleCodes[titleIndex] = mapper.fromCode(code - (titleKey + titleKey + titleIndex))
                    titleIndex++
                }
                titleText.text = String(titleCodes, 0, titleIndex)
                // Back, home and close in the header each get their own listener, with the tag
                // values given here.
                header.backButton.setOnClickListener(SettingClickListener(this, 1))
                header.homeButton.setOnClickListener(MemberClickListener(this, 0))
                header.closeButton.setOnClickListener(HeaderClickListener(1, this))
                val preferences: SharedPreferences = requirePrefs().getPreferences()
                // The stored user id is read under a decoded key, and a null read becomes an empty
                // string.
                var userId = preferences.getString(ShortStrings.decode("", (CipherSeed.get() xor -28343).toShort()), "")
                if (userId == null) {
                    userId = ""
                }
                // Masks the stored user id before it is shown.
                try {
                    val shown: String
                    // First stage, for ids of three chars or fewer: an id of exactly three keeps
                    // chars 0 and 2 joined by a literal, and shorter ids pass unchanged. Longer
                    // ids keep char 0, replace chars 1 and 2 with decoded text, and keep the rest:
                    // "abcdef" becomes "a" + decoded + "def".
                    if (userId.length <= 3) {
                        shown = if (userId.length > 2) {
                            val first = userId.substring(0, 1)
                            val third = userId.substring(2, 3)
                            first + "" + third
                        } else {
                            userId
                        }
                    } else {
                        val builder = StringBuilder().append(userId.substring(0, 1))
                        val maskKey = (CipherSeed.get() xor -22369).toShort().toInt()
                        val maskKey2 = (CipherSeed.get() xor -18905).toShort().toInt()
                        val maskCodes = IntArray("".length)
                        val maskReader = CodePointReader("")
                        var maskIndex = 0
                        while (maskReader.hasNext()) {
                            val codePoint = maskReader.next()
                            val mapper = CharMapper.of(codePoint)
                            val code = mapper.toCode(codePoint)
                            val table = TableStrings.table
                            codes@ run {
                                maskCodes[maskIndex] = mapper.fromCode(
                                    code - (table[maskIndex % table.size].toInt() xor (maskIndex * maskKey2 + maskKey))
                                )
                            }
                            maskIndex++
                        }
                        val maskText = String(maskCodes, 0, maskIndex)
                        val builder2 = builder.append(maskText)
                        val rest = userId.substring(3)
                        shown = builder2.append(rest).toString()
                    }
                    var masked = shown
                    // Second stage: everything between the first and last char is replaced by
                    // maskedPart, which holds one literal per middle char. For "abcde" the middle
                    // is "bcd", so the result is "a", three literals and "e". A two-char value
                    // keeps only its first char followed by one literal, and shorter values stay
                    // as they are.
                    if (shown.length >= 2) {
                        val middle = if (shown.length > 2) {
                            shown.substring(1, shown.length - 1)
                        } else {
                            shown.substring(1, shown.length)
                        }
                        val middleLength = middle.length
                        var i = 0
                        while (i < middleLength) {
                            maskedPart = maskedPart + ""
                            i++
                        }
                        if (shown.length >= 3) {
                            val first = shown.substring(0, 1)
                            // Replacing middle inside middle itself swaps the whole string for
                            // maskedPart, since middle is at least one char long here.
                            val hidden = middle.replace(middle, maskedPart)
                            val last = shown.substring(shown.length - 1, shown.length)
                            masked = first + hidden + last
                        } else if (shown.length >= 2) {
                            val first = shown.substring(0, 1)
                            masked = first + middle.replace(middle, maskedPart)
                        }
                    }
                    userId = masked
                } catch (e: Exception) {
                }
                requireBinding().userIdText.text = userId + ""
                requireBinding().accountButton.setOnClickListener(CommonClickListener(5, this))
                // The fingerprint row is hidden (8 is View.GONE) when UmaBiometricsUtil reports no
                // fingerprint support.
                if (!UmaBiometricsUtil.isFingerprintSupported(this)) {
                    requireBinding().fingerprintLayout.visibility = 8
                }
                requireBinding().pinChangeButton.setOnClickListener(SettingClickListener(this, 2))
                requireBinding().versionText.text = getString(R.string.app_setting_text13, versionStr)
                // A newer version shows the update button and hides the latest-version label.
                // Otherwise the reverse is shown.
                if (ShpApplication.hasNewVersion) {
                    requireBinding().latestVersionView.visibility = 8
                    requireBinding().updateButton.visibility = 0
                    requireBinding().updateButton.setOnClickListener(MemberClickListener(this, 1))
                } else {
                    requireBinding().latestVersionView.visibility = 0
                    requireBinding().updateButton.visibility = 8
                }
                // The three switches react to touch rather than checked-change events.
                // Programmatic isChecked changes made elsewhere in this code therefore do not go
                // through these listeners.
                requireBinding().fingerprintSwitch.setOnTouchListener(FingerprintTouchListener(this))
                requireBinding().autoLoginSwitch.setOnTouchListener(SwitchTouchListener(this, 0))
                requireBinding().pushSwitch.setOnTouchListener(PushTouchListener(this, 0))
            }
            63 -> {
                // Body of onNewIntent. A null intent only reaches super.onNewIntent.
                val intent = args[0] as Intent?
                val page = UiStrings.decodeSingle("", (MessageSeed.get() xor -6272).toShort())
                super.onNewIntent(intent)
                if (intent != null) {
                    val seed = MessageSeed.get()
                    val seed2 = MessageSeed.get()
                    val extraKey = UiStrings.decode("", (seed xor 0x3b97).inv().toShort(), (seed2 xor 0x77b4).inv().toShort())
                    try {
                        // getStringExtra returns null when the extra is absent, and toString() on
                        // that gives "null". An absent extra is thus compared as that text, and
                        // any exception from goToPage is swallowed.
                        if (intent.getStringExtra(extraKey).toString() == page) {
                            goToPage(page)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            64 -> {
                // Body of onResume, run after super.onResume.
                super.onResume()
                val manager = BiometricManager.from(this)
                // canAuthenticate(255) returns 0 on success, so available is 0 exactly when
                // biometric authentication cannot be used. In that case the switch still shows the
                // stored value but it and its title are dimmed.
                val available = if (manager.canAuthenticate(255) != 0) 0 else 1
                if (available == 0) {
                    val fingerprintEnabled = requirePrefs().isFingerprintEnabled()
                    val fingerprintSwitch: Switch = requireBinding().fingerprintSwitch
                    // applySwitchState resets the switch alpha to 1.0f, which is why the 0.5f dim
                    // comes after it.
                    applySwitchState(fingerprintEnabled, fingerprintSwitch)
                    val titleView: View = requireBinding().fingerprintTitleView
                    titleView.alpha = 0.5f
                    requireBinding().fingerprintSwitch.alpha = 0.5f
                } else {
                    val fingerprintEnabled = requirePrefs().isFingerprintEnabled()
                    val fingerprintSwitch: Switch = requireBinding().fingerprintSwitch
                    applySwitchState(fingerprintEnabled, fingerprintSwitch)
                    val titleView: View = requireBinding().fingerprintTitleView
                    titleView.alpha = 1.0f
                }
                // The auto-login switch is set straight from preferences on every resume.
                requireBinding().autoLoginSwitch.isChecked = requirePrefs().isAutoLoginEnabled()
                val userId = requirePrefs().getUserId()
                val statusKey = (CipherSeed.get() xor 0x5014).inv().toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val mapper = CharMapper.of(codePoint)
                    val code = mapper.toCode(codePoint)
                    // The status type subtracts 3·statusKey + index from each code.
                    codes[index] = mapper.fromCode(code - (statusKey + statusKey + statusKey + index))
                    index++
                }
                val statusType = String(codes, 0, index)
                try {
                    // The push-status request uses the stored user id and the decoded type. Its
                    // reply is handled asynchronously by PushStatusCallback, and a failure while
                    // sending is swallowed.
                    val request = PushStatusRequest(userId, "", statusType)
                    request.toString()
                    val service = apiService
                    service.getPushStatus(request).enqueue(PushStatusCallback(this))
                } catch (e: Exception) {
                }
                // Disabled system notifications pass true, the blocked flag, to
                // updateNotificationStatus. Enabled ones pass false.
                if (!NotificationStatus(this).isEnabled()) {
                    updateNotificationStatus(true)
                } else {
                    updateNotificationStatus(false)
                }
            }
            else -> return null
        }
        return result
    }

    fun updateNotificationStatus(blocked: Boolean) {
        // Forwards a fixed key and the blocked flag. The case reached depends on the
        // DispatchSeed-derived divisor.
        handle(130407, blocked)
    }

    fun checkBiometricRegistration(): Boolean {
        // The cast needs the keyed case to return a Boolean. A null result makes it throw.
        return handle(213869) as Boolean
    }

    fun showToast(message: String) {
        handle(59999, message)
    }

    fun requireBinding(): ActivityAppSettingMemberBinding {
        // The cast to a non-null binding throws if the reached case returns null.
        return handle(242548) as ActivityAppSettingMemberBinding
    }

    fun goToPage(page: String) {
        handle(15654, page)
    }

    fun requirePrefs(): PrefManager {
        // The cast to a non-null PrefManager throws if the reached case returns null.
        return handle(122581) as PrefManager
    }

    fun updatePushSwitch(blocked: Boolean) {
        handle(54780, blocked)
    }

    override fun onCreate(bundle: Bundle?) {
        // The lifecycle overrides call super only from inside the keyed case, not here.
        handle(83518, bundle)
    }

    override fun onNewIntent(intent: Intent?) {
        handle(73087, intent)
    }

    override fun onResume() {
        handle(127856)
    }

    fun registerBiometric() {
        handle(203427)
    }

    fun saveSetting(key: String, value: String) {
        handle(23486, key, value)
    }

    fun dispatch(key: Int, vararg args: Any?): Any? {
        // Public entry that forwards any key and its arguments unchanged. It returns whatever the
        // reached case returns, or null.
        return handle(key, *args)
    }

    companion object {
        /**
         * Always 0. No shown code reads it.
         */
        const val ACTIVITY_STATE_IDLE = 0

        @JvmStatic
        fun applySwitchState(checked: Boolean, target: Switch) {
            // Forwards the checked state and the target switch as args[0] and args[1].
            handleStatic(99165, checked, target)
        }

        @JvmStatic
        fun handleStatic(key: Int, vararg args: Any?): Any? {
            // Uses the same seed-derived divisor as the instance handle. Only remainder 61 does
            // any work, and every path returns null.
            when (key % (0x1234c126 xor DispatchSeed.get())) {
                61 -> {
                    val checked = args[0] as Boolean
                    val target = args[1] as Switch
                    // Re-enables the switch, applies the checked state and restores full opacity.
                    // Callers that want a dimmed switch must set alpha after this call.
                    target.isEnabled = true
                    target.isChecked = checked
                    target.alpha = 1.0f
                    return null
                }
                else -> return null
            }
        }
    }
}
