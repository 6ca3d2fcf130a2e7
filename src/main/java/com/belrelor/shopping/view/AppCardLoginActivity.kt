/*
 * Runs the app-card login screen. onCreate records the login type in preferences, builds the
 * LoginService client, reads the caller's boolean extras and labels the app-card button by whether
 * a package is installed. onResume repeats the install check and label so they follow changes made
 * while the screen was paused. Tapping the app-card button hands control to QuaviFen with an
 * AppCardQuaviFenListener, while the ID button returns a result through setResultAndFinish. A
 * login staged in isPendingLogin, pendingId and pendingPassword is sent once by the next onResume
 * through loginService and AppCardLoginCallback. Text keys and reflective member names are rebuilt
 * at runtime from encoded literals by per-character loops over CodePointReader and CharMapper.
 */
package com.belrelor.shopping.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.dto.ApiClientFactory
import app.dto.AppCardLoginRequest
import app.dto.LoginReqDTO
import app.dto.LoginService
import app.startup.CharMapper
import app.startup.CodePointReader
import app.startup.KeyTable
import app.startup.MaskKey
import app.startup.DualKeyDecoder
import app.startup.ModulusKey
import app.startup.OffsetKey
import app.startup.PadKey
import app.startup.PairDecoder
import app.startup.TableDecoder
import app.startup.SaltKey
import app.startup.SeedKey
import app.startup.CharShiftDecoder
import app.startup.ShiftKey
import app.startup.DualDecoder
import app.startup.MaskDecoder
import app.startup.XorKey
import com.belrelor.shopping.R
import app.binding.LoginBindingBase
import java.lang.reflect.InvocationTargetException
import app.ui.callbacks.AppCardPaymentCallback
import app.ui.callbacks.AppCardLoginBaseActivity
import app.ui.callbacks.AppCardLoginCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.prefs.AppPrefs
import app.quavifen.QuaviFen
import app.ui.callbacks.AppCardQuaviFenListener
import ub.DateUtil

/**
 * Screen state sits in plain fields that anything holding this activity can read, including the
 * callback objects it passes itself to. binding and loginService are lateinit, so reading either
 * before onCreate assigns it throws UninitializedPropertyAccessException.
 */
class AppCardLoginActivity : AppCardLoginBaseActivity() {

    lateinit var binding: LoginBindingBase
    lateinit var loginService: LoginService
        /**
         * Only this class assigns the client; submitLogin and onResume read it.
         */
        private set
    /**
     * Taken from a boolean intent extra in onCreate and stays false when the caller omits that
     * extra.
     */
    var isLoginRequested = false
    /**
     * Recomputed in onCreate and again in every onResume; it picks which string resource labels
     * the app-card button.
     */
    private var isAppCardInstalled = false
    /**
     * Read by setResultAndFinish to choose FingerLoginActivity or AutoLoginActivity as the result
     * intent's component.
     */
    var isFingerLogin = false

    /**
     * onCreate reads this without assigning it, so it has to be set before onCreate runs.
     */
    lateinit var preferenceHelper: AppPrefs

    companion object {
        /**
         * STATE aliases requestCode, so both names always read 0.
         */
        const val requestCode: Int = 0
        const val STATE: Int = requestCode

        @JvmStatic
        fun setResultAndFinish(activity: AppCardLoginActivity, result: Boolean) {
            val intent = Intent(
                activity,
                (if (activity.isFingerLogin) FingerLoginActivity::class.java else AutoLoginActivity::class.java)
            )
            // Obfuscated string, decoded at runtime
            val resultKey = run {
                val seed = ShiftKey.value()
                // The seed is mixed bitwise with constants, then toShort().toInt() keeps the low
                // 16 bits, sign-extended. For example, 0x18001 becomes 0x8001 as a Short and
                // -32767 as an Int.
                val key = (((-26474).inv() and seed) or (seed.inv() and 0x6769.inv())).toShort().toInt()
                // The array is sized by the literal's UTF-16 length, which is never less than its
                // code-point count. String(codes, 0, index) then uses only the filled entries.
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    // ((key or index) and (key.inv() or index.inv())) equals key xor index. With
                    // key 5 and index 3 it gives 7 and -2 = 6, which is 5 xor 3; each code point's
                    // value is reduced by that amount.
                    codes[index] = mapper.fromValue(mapper.toValue(code) - ((key or index) and (key.inv() or index.inv())))
                    index++
                }
                String(codes, 0, index)
            }
            intent.putExtra(resultKey, result)
            activity.setResult(Activity.RESULT_OK, intent)
            // The isFinishing check keeps a second call from finishing the activity again.
            if (!activity.isFinishing) activity.finish()
        }

        @JvmStatic
        fun showToast(activity: AppCardLoginActivity, inputMessage: String) {
            // With a non-null root, inflate attaches the layout to that root and returns the root;
            // when toast_design_root is absent it returns the inflated layout itself. toast_msg is
            // searched in whichever view comes back.
            val mainLayout =
                activity.layoutInflater.inflate(
                    R.layout.layout_toast,
                    activity.findViewById<ViewGroup>(R.id.toast_design_root)
                )
            // The !! throws NullPointerException if the returned view holds no toast_msg.
            val text = mainLayout.findViewById<TextView>(R.id.toast_msg)!!
            text.text = inputMessage

            // The context is obtained through a method looked up by obfuscated names
            val firstKey = (MaskKey.value() xor 0xffffc0d8.toInt()).toShort()
            val seed = MaskKey.value()
            // Class.forName throws ClassNotFoundException for an unknown name; ifEmpty supplies a
            // class name only when decoding yields nothing.
            val targetClass = Class.forName(
                CharShiftDecoder.decode("", firstKey, ((seed or 0xfffff921.toInt()) and (seed.inv() or (-1759).inv())).toShort()).ifEmpty { "android.app.Activity" }
            )
            // An empty parameter array means getMethod matches only a public no-argument method,
            // including inherited ones.
            val parameterTypes = arrayOf<Class<*>?>()
            val arguments = arrayOf<Any?>()
            val methodName = run {
                val keySeed = SeedKey.value()
                val key = (((-31663).inv() and keySeed) or (keySeed.inv() and 0x7bae.inv())).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    val value = mapper.toValue(code)
                    val tableKey = KeyTable.table[index % KeyTable.table.size].toInt()
                    // (key and key) + (key or key) equals 2 * key. The carry loop below then adds
                    // index bit by bit: for sum 8 and carry 3, 8 xor 3 = 11 and (8 and 3) shl 1 =
                    // 0, so the loop ends at 11.
                    var sum = (key and key) + (key or key)
                    var carry = index
                    while (carry != 0) {
                        val next = sum xor carry
                        carry = (sum and carry) shl 1
                        sum = next
                    }
                    // The table entry is xor-ed with that sum, and the code point's value is added
                    // to the result.
                    codes[index] = mapper.fromValue(((tableKey or sum) and (tableKey.inv() or sum.inv())) + value)
                    index++
                }
                String(codes, 0, index)
            }
            val method = targetClass.getMethod(methodName.ifEmpty { "getApplicationContext" }, *parameterTypes)
            val result = try {
                method.isAccessible = true
                method.invoke(activity, *arguments)
            } catch (e: InvocationTargetException) {
                // Unwrapping rethrows whatever the invoked method threw, so callers see it
                // directly; the !! turns a missing cause into NullPointerException.
                throw e.cause!!
            }
            // A non-Context result fails here with ClassCastException.
            val context = result as Context

            // The toast is built on the reflectively obtained context and shows the inflated
            // custom layout for the short duration.
            val toast = Toast(context)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = mainLayout
            toast.show()
        }

        @JvmStatic
        fun submitLogin(activity: AppCardLoginActivity) {
            activity.showLoading("")
            val request = AppCardLoginRequest()
            val mediaType = "".toMediaTypeOrNull()
            RequestBody.create(mediaType, "")
            activity.loginService.appCardLogin(request)
                .enqueue(AppCardPaymentCallback(activity))
        }
    }

    /**
     * These three fields hold a staged ID login that the next onResume consumes.
     */
    var isPendingLogin = false
    var pendingId: String = ""
    var pendingPassword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before setContentView and before any of its views are
        // configured below.
        binding = LoginBindingBase.inflate(layoutInflater)
        setContentView(binding.root)
        val preferences = preferenceHelper.preferences()
        // Obfuscated strings, decoded at runtime
        val preferenceKey = run {
            val seed = PadKey.value()
            // PadKey is read twice: once for the per-string key and once for the per-character
            // step.
            val key = ((28524.inv() and seed) or (seed.inv() and 0x6f6c)).toShort().toInt()
            val step = (PadKey.value() xor 0x45ad).toShort().toInt()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val mapper = CharMapper.forCodePoint(code)
                var value = mapper.toValue(code)
                val tableKey = KeyTable.table[index % KeyTable.table.size].toInt()
                // doubled equals 2 * key, and the (a and b) + (a or b) form below equals doubled +
                // offset. The table entry is xor-ed with that, and the carry loop adds the code
                // point's value.
                val doubled = (key and key) + (key or key)
                val offset = index * step
                var sum = tableKey xor ((doubled and offset) + (doubled or offset))
                while (value != 0) {
                    val next = sum xor value
                    value = (sum and value) shl 1
                    sum = next
                }
                codes[index] = mapper.fromValue(sum)
                // (index and 1) + (index or 1) equals index + 1. For index 2 that is 0 + 3 = 3.
                index = (index and 1) + (index or 1)
            }
            String(codes, 0, index)
        }
        val preferenceValue = run {
            val key = (OffsetKey.value() xor 0x6a38).toShort().toInt()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val mapper = CharMapper.forCodePoint(code)
                val value = mapper.toValue(code)
                val tableKey = KeyTable.table[index % KeyTable.table.size].toInt()
                // shifted is key + index. The code point's value is reduced by tableKey xor
                // shifted, then the carry loop adds 1 to index: for 3 it passes through 2 and 0
                // with carries 2 and 4, ending at 4.
                val shifted = (key and index) + (key or index)
                codes[index] = mapper.fromValue(value - ((tableKey or shifted) and (tableKey.inv() or shifted.inv())))
                var carry = 1
                while (carry != 0) {
                    val next = index xor carry
                    carry = (index and carry) shl 1
                    index = next
                }
            }
            String(codes, 0, index)
        }
        // This copy's encoded literals are empty; ifEmpty gives the value each use implies (login type, extras, reflection targets).
        AppPrefs.putString(preferences, preferenceKey.ifEmpty { "pref_login_type" }, preferenceValue.ifEmpty { "appCard" })
        // Assigned here, before the first onResume that may use it to send a staged login.
        loginService = ApiClientFactory.getInstance().create(LoginService::class.java)

        val saltSeed = SaltKey.value()
        // A decoded extra name picks the flag, with a fixed fallback name when decoding yields
        // nothing; a missing extra reads as false.
        isLoginRequested = intent.getBooleanExtra(
            PairDecoder.decode(
                "",
                ((26630.inv() and saltSeed) or (saltSeed.inv() and 0x6806)).toShort(),
                (SaltKey.value() xor 0x36ee).toShort()
            ).ifEmpty { "isLoginCheck" },
            false
        )
        val secondExtraKey = run {
            val seed = ModulusKey.seed()
            val key = (((-24377).inv() and seed) or (seed.inv() and 0x5f38.inv())).toShort().toInt()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val mapper = CharMapper.forCodePoint(code)
                // Each value is reduced by key + index, and the carry loop below advances index by
                // one.
                codes[index] = mapper.fromValue(mapper.toValue(code) - ((key and index) + (key or index)))
                var carry = 1
                while (carry != 0) {
                    val next = index xor carry
                    carry = (index and carry) shl 1
                    index = next
                }
            }
            String(codes, 0, index)
        }
        intent.getBooleanExtra(secondExtraKey, false)
        val xorSeed = XorKey.value()
        // Sets whether the result is sent to the fingerprint or the auto-login screen.
        isFingerLogin = intent.getBooleanExtra(
            KeyTable.decode("", ((xorSeed or 0xffff98f6.toInt()) and (xorSeed.inv() or (-26378).inv())).toShort()).ifEmpty { "isForFinger" },
            false
        )
        val firstPadSeed = PadKey.value()
        val secondPadSeed = PadKey.value()
        // The package name passed here has no fallback, so the check uses whatever the decoder
        // returns.
        isAppCardInstalled = DateUtil.isPackageInstalled(
            this,
            DualDecoder.decode(
                "",
                ((firstPadSeed or 0x6eff) and (firstPadSeed.inv() or 28415.inv())).toShort(),
                ((secondPadSeed or 0x6903) and (secondPadSeed.inv() or 26883.inv())).toShort()
            )
        )

        val title = run {
            val key = (SeedKey.value() xor 0xffffb0ad.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val mapper = CharMapper.forCodePoint(code)
                val value = mapper.toValue(code)
                // sum starts at 2 * key, the first carry loop adds key and the second adds index.
                // With key 2 and index 1 that gives 4, then 6, then 7, which is added to the code
                // point's value.
                var sum = key + key
                var carry = key
                while (carry != 0) {
                    val next = sum xor carry
                    carry = (sum and carry) shl 1
                    sum = next
                }
                var indexCarry = index
                while (indexCarry != 0) {
                    val next = sum xor indexCarry
                    indexCarry = (sum and indexCarry) shl 1
                    sum = next
                }
                codes[index] = mapper.fromValue(sum + value)
                index++
            }
            String(codes, 0, index)
        }
        binding.titleLayout.titleText.text = title

        // Finishing without setResult leaves the caller with Android's default RESULT_CANCELED.
        binding.titleLayout.backButton.setOnClickListener { finish() }

        // The box is unchecked as well as hidden, so a hidden box never carries a checked state.
        if (!DateUtil.canUseAutoLogin(this)) {
            binding.autoLoginCheckBox.visibility = View.GONE
            binding.autoLoginCheckBox.isChecked = false
        }

        // The button label is read through a method looked up by obfuscated names
        if (isAppCardInstalled) {
            val className = run {
                val key = (XorKey.value() xor 0xffff82bf.toInt()).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    // (key and index) + (key or index) equals key + index, which is added to each
                    // code point's value.
                    codes[index] = mapper.fromValue((key and index) + (key or index) + mapper.toValue(code))
                    index = (index and 1) + (index or 1)
                }
                String(codes, 0, index)
            }
            val targetClass = Class.forName(className.ifEmpty { "android.content.Context" })
            // The single int parameter type makes getMethod match an (int) overload, which is
            // invoked with a string resource id.
            val parameterTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            val arguments = arrayOf<Any?>(R.string.login_with_app_card)
            val firstMethodSeed = PadKey.value()
            val secondMethodSeed = PadKey.value()
            val method = targetClass.getMethod(
                DualKeyDecoder.decode(
                    "",
                    ((firstMethodSeed or 0x66a2) and (firstMethodSeed.inv() or 26274.inv())).toShort(),
                    ((3091.inv() and secondMethodSeed) or (secondMethodSeed.inv() and 0xc13)).toShort()
                ).ifEmpty { "getString" },
                *parameterTypes
            )
            val result = try {
                method.isAccessible = true
                method.invoke(this, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A non-String result fails here with ClassCastException.
            val label = result as String
            binding.appCardButton.text = label
        } else {
            val className = run {
                val key = (SaltKey.value() xor 0x4353).toShort().toInt()
                val seed = SaltKey.value()
                val step = ((32149.inv() and seed) or (seed.inv() and 0x7d95)).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    // Each value is reduced by key + index and then by step.
                    codes[index] = mapper.fromValue(mapper.toValue(code) - (key + index) - step)
                    index = (index and 1) + (index or 1)
                }
                String(codes, 0, index)
            }
            val targetClass = Class.forName(className.ifEmpty { "android.content.Context" })
            val parameterTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            val arguments = arrayOf<Any?>(R.string.login_member_btn_install_app_card)
            val methodSeed = SaltKey.value()
            val method = targetClass.getMethod(
                TableDecoder.rotate("", ((23135.inv() and methodSeed) or (methodSeed.inv() and 0x5a5f)).toShort()).ifEmpty { "getString" },
                *parameterTypes
            )
            val result = try {
                method.isAccessible = true
                method.invoke(this, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val label = result as String
            binding.appCardButton.text = label
        }

        binding.appCardButton.setOnClickListener {
            // Progress is shown before QuaviFen starts the login entry; the listener receives this
            // activity so it can act on it later.
            showProgress("startQuaviFenLogin")
            QuaviFen.attemptEntry(QuaviFen.Type.LOGIN, AppCardQuaviFenListener(this))
        }

        binding.layoutSignUpBanner.signUpButton.setOnClickListener {
            // Sign-up only closes this screen and sets no result.
            finish()
        }

        binding.idLoginButton.setOnClickListener {
            // The ID button reports true to the caller and closes the screen.
            setResultAndFinish(this, true)
        }
    }

    override fun onResume() {
        super.onResume()

        if (isPendingLogin) {
            // The flag is cleared before the request goes out, so the staged login is sent at most
            // once even if onResume runs again.
            isPendingLogin = false
            val id = pendingId
            val password = pendingPassword
            val firstSeed = SeedKey.value()
            val secondSeed = SeedKey.value()
            showLoading(
                CharShiftDecoder.decode(
                    "",
                    (((-20228).inv() and firstSeed) or (firstSeed.inv() and 0x4f03.inv())).toShort(),
                    (((-14270).inv() and secondSeed) or (secondSeed.inv() and 0x37bd.inv())).toShort()
                )
            )
            // Credentials come from the staged fields copied just above.
            val request = LoginReqDTO(loginId = id, password = password)
            request.toString()
            // The response is handled asynchronously by AppCardLoginCallback, built with this
            // activity.
            loginService.login(request).enqueue(AppCardLoginCallback(this))
            // Staged credentials are blanked once the request is enqueued.
            pendingId = ""
            pendingPassword = ""
        }

        // Obfuscated string, decoded at runtime
        val packageKey = run {
            val firstSeed = PadKey.value()
            // PadKey is read twice, once for key and once for step.
            val key = ((firstSeed or 0x3e14) and (firstSeed.inv() or 15892.inv())).toShort().toInt()
            val secondSeed = PadKey.value()
            val step = ((secondSeed or 0x122b) and (secondSeed.inv() or 4651.inv())).toShort().toInt()
            val codes = IntArray("".length)
            val reader = CodePointReader("")
            var index = 0
            while (reader.hasNext()) {
                val code = reader.next()
                val mapper = CharMapper.forCodePoint(code)
                val value = mapper.toValue(code)
                val shifted = (key and index) + (key or index)
                // The (a and b) + (a or b) form equals a + b, so each character becomes value +
                // key + index + step. With key 1, index 2, value 10 and step 3, that is 3, then
                // 13, then 16.
                val sum = (shifted and value) + (shifted or value)
                codes[index] = mapper.fromValue((sum and step) + (sum or step))
                index = (index and 1) + (index or 1)
            }
            String(codes, 0, index)
        }
        // Repeating the check lets an install made while this screen was paused switch the button
        // label.
        isAppCardInstalled = DateUtil.isPackageInstalled(this, packageKey)

        if (!DateUtil.canUseAutoLogin(this)) {
            binding.autoLoginCheckBox.visibility = View.GONE
            binding.autoLoginCheckBox.isChecked = false
        }

        // The button label is read through a method looked up by obfuscated names
        if (isAppCardInstalled) {
            val classSeed = OffsetKey.value()
            val targetClass = Class.forName(
                MaskDecoder.decode("", ((9959.inv() and classSeed) or (classSeed.inv() and 0x26e7)).toShort()).ifEmpty { "android.content.Context" }
            )
            val parameterTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            val arguments = arrayOf<Any?>(R.string.login_with_app_card)
            val methodName = run {
                val key = (ModulusKey.seed() xor 0xffffc6a8.toInt()).toShort().toInt()
                val seed = ModulusKey.seed()
                val step = ((seed or 0xffff929d.toInt()) and (seed.inv() or (-28003).inv())).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    val value = mapper.toValue(code)
                    val tableKey = KeyTable.table[index % KeyTable.table.size].toInt()
                    // mixed equals 2 * key + index * step, and masked is mixed xor tableKey, which
                    // is added to the code point's value.
                    val doubled = key + key
                    val offset = index * step
                    val mixed = (doubled and offset) + (doubled or offset)
                    val masked = (mixed.inv() and tableKey) or (tableKey.inv() and mixed)
                    codes[index] = mapper.fromValue((masked and value) + (masked or value))
                    index++
                }
                String(codes, 0, index)
            }
            val method = targetClass.getMethod(methodName.ifEmpty { "getString" }, *parameterTypes)
            val result = try {
                method.isAccessible = true
                method.invoke(this, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val label = result as String
            binding.appCardButton.text = label
        } else {
            val className = run {
                val seed = OffsetKey.value()
                val key = ((26215.inv() and seed) or (seed.inv() and 0x6667)).toShort().toInt()
                val codes = IntArray("".length)
                val reader = CodePointReader("")
                var index = 0
                while (reader.hasNext()) {
                    val code = reader.next()
                    val mapper = CharMapper.forCodePoint(code)
                    val value = mapper.toValue(code)
                    val tableKey = KeyTable.table[index % KeyTable.table.size].toInt()
                    // The carry loop makes sum equal key + index. The value is then reduced by sum
                    // xor tableKey.
                    var sum = key
                    var carry = index
                    while (carry != 0) {
                        val next = sum xor carry
                        carry = (sum and carry) shl 1
                        sum = next
                    }
                    codes[index] = mapper.fromValue(value - ((sum.inv() and tableKey) or (tableKey.inv() and sum)))
                    index++
                }
                String(codes, 0, index)
            }
            // As in onCreate, an unknown class name throws ClassNotFoundException and ends
            // onResume.
            val targetClass = Class.forName(className.ifEmpty { "android.content.Context" })
            val parameterTypes = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            val arguments = arrayOf<Any?>(R.string.login_member_btn_install_app_card)
            val firstMethodSeed = OffsetKey.value()
            val secondMethodSeed = OffsetKey.value()
            // The decoded method name, or the fallback, must name a public method with one int
            // parameter, or getMethod throws NoSuchMethodException.
            val method = targetClass.getMethod(
                DualDecoder.decodeReversed(
                    "",
                    ((14138.inv() and firstMethodSeed) or (firstMethodSeed.inv() and 0x373a)).toShort(),
                    ((12007.inv() and secondMethodSeed) or (secondMethodSeed.inv() and 0x2ee7)).toShort()
                ).ifEmpty { "getString" },
                *parameterTypes
            )
            val result = try {
                method.isAccessible = true
                method.invoke(this, *arguments)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val label = result as String
            binding.appCardButton.text = label
        }
    }
}
