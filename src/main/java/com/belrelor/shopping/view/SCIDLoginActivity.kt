/*
 * Runs a sign-in screen. onCreate builds the view binding, reads launch flags from the intent and
 * asks the server for initial data. The ApiCallback lambda then calls onKeypadKeyReady, which
 * wires a secure keypad to the password field and validators to both inputs. Focus on the password
 * field builds a KeypadController from the NFilterKeypad helper's settings, and losing focus or
 * calling hideKeyboard dismisses it. The login button checks both fields before entering the
 * QuaviFen queue; submitLogin sends the id with the keypad's encrypted password, and
 * closeCertification returns RESULT_OK with flags and finishes.
 */
package com.belrelor.shopping.view

import app.ui.callbacks.LoginIdErrorWatcher
import app.ui.callbacks.LoginIdWatcher
import app.ui.callbacks.LoginPwErrorWatcher
import app.ui.callbacks.LoginPwWatcher
import app.binding.LoginBinding as ActivityScidLoginBinding
import app.binding.SignInFormBinding
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.belrelor.shopping.SCWebViewActivity
import com.belrelor.shopping.application.ShpApplication
import com.belrelor.shopping.R
import app.dto.LoginReqDTO as LoginRequest
import app.dto.LoginService
import app.dto.ApiClientFactory as RetrofitClient
import logging.AppLogger as ClickLogger
import app.startup.KeySeed
import app.startup.KeyBase
import app.startup.KeyBias
import app.startup.KeyDelta
import app.startup.KeyMask
import app.startup.KeyOffset
import app.startup.KeySalt
import app.startup.KeyShift
import app.startup.KeyTable
import app.startup.TextDecoder
import app.startup.PairDecoder
import app.startup.KeyedDecoder
import app.startup.MessageDecoder
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.AppContextProvider
import app.startup.IntegrityGuard
import app.startup.DetectorManager
import app.ui.callbacks.PasswordMaskUpdater as KeypadInputListener
import app.util.NFilterCallback as ApiCallback
import app.ui.callbacks.ScidLoginActivityBase as BaseActivity
import app.ui.callbacks.SCIDLoginScrollToggle as KeypadVisibilityListener
import app.ui.callbacks.SCIDLoginAutoLoginCallback as LoginResponseCallback
import app.ui.callbacks.PasswordTouchListener as ViewTouchListener
import app.ui.callbacks.SCIDQuaviFenCallback
import app.quavifen.QuaviFen
import app.keypad.NFilterKeypad
import app.keypad.FilterData
import app.keypad2.XorDecoderA
import app.keypad2.XorDecoderB
import com.melvivio.nfilter.KeypadConfig
import com.melvivio.nfilter.KeypadController
import app.prefs.AppPrefs
import app.binding.TitleLayoutBinding as AppToolbar
import java.nio.charset.Charset

class SCIDLoginActivity : BaseActivity() {

    /**
     * Set in onCreate from a boolean intent extra whose key is built at runtime; it stays false
     * when that extra is absent.
     */
    var extraFlag = false
    /**
     * Created only in setupLoginHelper, which onKeypadKeyReady calls first. Any access before that
     * throws UninitializedPropertyAccessException, which is why onBackPressed checks
     * isInitialized.
     */
    lateinit var loginHelper: NFilterKeypad
    lateinit var preferenceHelper: AppPrefs
    /**
     * Built in onCreate from the client factory; both requestInitInfo and login go through this
     * one instance.
     */
    lateinit var loginService: LoginService
    lateinit var toolbar: AppToolbar
    lateinit var binding: ActivityScidLoginBinding
    /**
     * Read from the intent in onCreate. closeCertification uses it to choose FingerLoginActivity
     * over AutoLoginActivity and to decide whether to add a second extra.
     */
    var useFingerLogin = false
    /** Colour of an input in error (LoginPwErrorWatcher), as showMessage paints it. */
    @JvmField val errorMessage = "#E60000"

    /**
     * Constructed with this activity when the instance is created, before onCreate runs. It is
     * attached to pwInput only in onKeypadKeyReady.
     */
    @SuppressLint("ClickableViewAccessibility")
    val touchListener = ViewTouchListener(this)

    /**
     * Casts the view to EditText, so it must only be attached to EditText fields. onKeypadKeyReady
     * puts it on pwInput, where gaining focus opens the secure keypad and losing focus dismisses
     * it.
     */
    var focusListener = View.OnFocusChangeListener { view, hasFocus -> onFocusChanged(hasFocus, view as EditText) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewBinding 초기화
        binding = SignInFormBinding(null, layoutInflater.inflate(R.layout.activity_scid_login, null, false))
        // setContentView follows the binding so that the inflated layout, and not a second copy,
        // becomes the screen.
        setContentView(binding.root)
        toolbar = binding.titleLayout

        // The expression ((k or c) and (k.inv() or c.inv())) equals k xor c; with k = 0 it yields
        // c. toShort then keeps only the low 16 bits, so the key handed to KeyTable.decode is a
        // 16-bit value.
        val titleKey = KeySeed.value()
        toolbar.titleText.setText(KeyTable.decode("", ((titleKey or 0x753a) and (titleKey.inv() or 30010.inv())).toShort()))

        // Must exist before the init request at the end of onCreate and before submitLogin queues
        // the login call.
        loginService = RetrofitClient.getInstance().create(LoginService::class.java) as LoginService
        // Intent Extras 처리
        extraFlag = intent.getBooleanExtra(run {
            val keyBase = KeySeed.value()
            // ((c.inv() and k) or (k.inv() and c)) is again k xor c, narrowed to 16 bits and then
            // widened back to Int with its sign kept.
            val key = ((17773.inv() and keyBase) or (keyBase.inv() and 0x456d)).toShort().toInt()
            val codePoints = IntArray("{\u0004\u005c~uvzNrnkr".length)
            val reader = CharCursor("{\u0004\u005c~uvzNrnkr")
            var index = 0
            // Each code point c at position i becomes write(key + i + read(c)). The extra key is
            // built one character at a time, and the result has as many code points as the source
            // text.
            while (reader.hasNext()) {
                val codePoint = reader.next()
                val decoder = CharCodec.of(codePoint)
                val value = decoder.read(codePoint)
                codePoints[index] = decoder.write(key + index + value)
                index++
            }
            String(codePoints, 0, index)
        }, false)
        val secondKey = (KeyBase.value() xor 0xd2b).toShort()
        val secondBase = KeyBase.value()
        intent.getBooleanExtra(
            PairDecoder.decode("", secondKey, ((secondBase or 0x7dd2) and (secondBase.inv() or 32210.inv())).toShort()),
            false
        )
        val fingerKey1 = KeyBase.value()
        val fingerKey2 = KeyBase.value()
        // Same lookup pattern as above, with a decoder that takes two keys; false is the default
        // when the extra is missing.
        useFingerLogin = intent.getBooleanExtra(
            KeyedDecoder.decode(
                "V<2lD\u0005uo3j\u0006",
                ((fingerKey1 or 0x626e) and (fingerKey1.inv() or 25198.inv())).toShort(),
                ((10988.inv() and fingerKey2) or (fingerKey2.inv() and 0x2aec)).toShort()
            ),
            false
        )

        // The init request is asynchronous, and the lambda given to ApiCallback calls
        // onKeypadKeyReady. Until that happens the keypad, validators and login button stay
        // unwired, so tapping login has no effect.
        loginService.requestInitInfo().enqueue(ApiCallback({ onKeypadKeyReady(); Unit }, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 최초 한 번만 정리
        if (!KeypadController.released) {
            // released is a flag on KeypadController itself, not on this activity. Once any
            // instance releases the controller, later onDestroy calls skip the release; this class
            // only ever sets the flag to true.
            KeypadController.release()
            KeypadController.released = true
        }
    }

    override fun onBackPressed() {
        // loginHelper is still unset if the init callback has not run; without this check the
        // property access would throw.
        if (this::loginHelper.isInitialized) {
            // A null loginHelper.u counts as GONE. When it is VISIBLE, Back dismisses the keypad
            // and returns, so the screen stays open.
            if ((loginHelper.u?.visibility ?: View.GONE) == View.VISIBLE) {
                loginHelper.dismiss()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * 아이디 입력 검증
     */
    fun isIdValid(): Boolean {
        // Length decides the branch: 0 gives one message, 1 to 5 gives another, and 6 or more
        // clears the error and returns true. For example, a 3-character id takes the middle branch
        // and returns false.
        val length = binding.idInput.length()
        var valid = false
        if (length == 0) {
            val messageKey = KeyBias.value()
            val message = KeyTable.restore(
                "",
                (((-10599).inv() and messageKey) or (messageKey.inv() and 0x2966.inv())).toShort()
            )
            val colorKey = KeyBase.value()
            // The last argument is a colour string that showMessage parses with Color.parseColor,
            // which throws IllegalArgumentException for an unparseable value.
            showMessage(
                binding.idInput,
                binding.idErrorText,
                binding.idUnderline,
                message,
                true,
                TextDecoder.decode("y\u00075NQ,\u0007", ((13013.inv() and colorKey) or (colorKey.inv() and 0x32d5)).toShort())
            )
        } else if (length in 1..5) {
            // Uses the same per-character loop, but each shift mixes key twice, an index-based
            // step, and KeyTable.keys cycled by index % size.
            val message = run {
                val keyBase = KeyMask.value()
                val key = ((keyBase or 0xffffed32.toInt()) and (keyBase.inv() or (-4814).inv())).toShort().toInt()
                val stepBase = KeyMask.value()
                val step = (((-16783).inv() and stepBase) or (stepBase.inv() and 0x418e.inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = CharCursor("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    val value = decoder.read(codePoint)
                    val table = KeyTable.keys
                    val mixed = (key + key + index * step) xor table[index % table.size].toInt()
                    codePoints[index] = decoder.write(mixed + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            val colorKey = KeyBias.value()
            showMessage(
                binding.idInput,
                binding.idErrorText,
                binding.idUnderline,
                message,
                true,
                PairDecoder.shift("k\u000e\u0000{|}~", ((colorKey or 0xfffff1cb.toInt()) and (colorKey.inv() or (-3637).inv())).toShort())
            )
        } else {
            // Valid input also resets the colours through clearMessage, so an earlier error does
            // not linger.
            clearMessage(this, binding.idInput, binding.idErrorText, binding.idUnderline)
            valid = true
        }
        return valid
    }

    /**
     * 비밀번호 입력 검증
     */
    fun isPasswordValid(): Boolean {
        // Same thresholds as isIdValid. length() counts the characters now in the EditText, which
        // submitLogin blanks after each request.
        val length = binding.pwInput.length()
        var valid = false
        if (length == 0) {
            val messageKey = KeyBase.value()
            val message = MessageDecoder.decode("", ((15713.inv() and messageKey) or (messageKey.inv() and 0x3d61)).toShort())
            val colorKey1 = KeyOffset.value()
            val colorKey2 = KeyOffset.value()
            showMessage(
                binding.pwInput,
                binding.pwErrorText,
                binding.pwUnderline,
                message,
                true,
                MessageDecoder.decode(
                    "Ys\u005cNF>6",
                    ((colorKey1 or 0xffffe784.toInt()) and (colorKey1.inv() or (-6268).inv())).toShort(),
                    ((colorKey2 or 0xffffd4ca.toInt()) and (colorKey2.inv() or (-11062).inv())).toShort()
                )
            )
        } else if (length in 1..5) {
            val message = run {
                val keyBase = KeyBias.value()
                val key = ((keyBase or 0xffffd413.toInt()) and (keyBase.inv() or (-11245).inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = CharCursor("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    val value = decoder.read(codePoint)
                    // Unlike the loop in onCreate, this one subtracts key + key + index from each
                    // code point.
                    codePoints[index] = decoder.write(value - (key + key + index))
                    index++
                }
                String(codePoints, 0, index)
            }
            val color = run {
                val keyBase = KeySalt.value()
                val key = ((keyBase or 0xfffffe95.toInt()) and (keyBase.inv() or (-363).inv())).toShort().toInt()
                val codePoints = IntArray("\u00145%\u001e\u001d\u001c\u001b".length)
                val reader = CharCursor("\u00145%\u001e\u001d\u001c\u001b")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    val value = decoder.read(codePoint)
                    // Here the shift is three times key plus the index, added to each code point
                    // of the colour text.
                    codePoints[index] = decoder.write(key + key + key + index + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            showMessage(binding.pwInput, binding.pwErrorText, binding.pwUnderline, message, true, color)
        } else {
            clearMessage(this, binding.pwInput, binding.pwErrorText, binding.pwUnderline)
            valid = true
        }
        return valid
    }

    /**
     * 키보드 표시
     */
    fun showKeyboard(target: AppCompatEditText?) {
        val serviceKey1 = KeyOffset.value()
        val serviceKey2 = KeyOffset.value()
        // The service name is decoded at runtime and passed to getSystemService. The cast to
        // InputMethodManager throws ClassCastException if that name resolves to another service.
        val serviceName = TextDecoder.decode(
            "q@\u0011wsCv\u001b\u001dV\u00180",
            ((serviceKey1 or 0xffff95ba.toInt()) and (serviceKey1.inv() or (-27206).inv())).toShort(),
            ((serviceKey2 or 0xffffa80d.toInt()) and (serviceKey2.inv() or (-22515).inv())).toShort()
        )
        // A null target falls back to the currently focused view, and nothing happens unless that
        // view is an EditText.
        if (target == null) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val manager = getSystemService(serviceName) as InputMethodManager
                focusedView.requestFocus()
                manager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            val manager = getSystemService(serviceName) as InputMethodManager
            // Focus is requested before showSoftInput so the target is the focused view. If focus
            // moves to pwInput this way, its focus listener also opens the secure keypad.
            target.requestFocus()
            manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun hideKeyboard() {
        // Dismisses the keypad first, so this method needs loginHelper initialized even when no
        // EditText has focus.
        loginHelper.dismiss()
        val focusedView = currentFocus
        if (focusedView is EditText) {
            // A disabled field keeps its focus, but the soft keyboard is hidden either way using
            // the focused view's window token.
            if (focusedView.isEnabled) {
                focusedView.clearFocus()
            }
            val serviceKey1 = KeyShift.value()
            val serviceKey2 = KeyShift.value()
            val manager = getSystemService(
                TextDecoder.unmask(
                    "j]D \u0012XI\u000cT{[)",
                    (((-22782).inv() and serviceKey1) or (serviceKey1.inv() and 0x58fd.inv())).toShort(),
                    (((-28934).inv() and serviceKey2) or (serviceKey2.inv() and 0x7105.inv())).toShort()
                )
            ) as InputMethodManager
            manager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        /**
         * defaultCode and defaultState are compile-time copies of this same 0.
         */
        const val requestCode = 0
        const val defaultCode = requestCode
        const val defaultState = requestCode

        /**
         * 로그인 요청
         */
        @JvmStatic
        fun submitLogin(activity: SCIDLoginActivity) {
            // The loading text is decoded inline, with KeyTable.keys cycled by index, and the
            // indicator is shown before the request is queued.
            activity.showLoading(run {
                val key = (KeyBias.value() xor 0xffff8c3d.toInt()).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = CharCursor("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    val value = decoder.read(codePoint)
                    val table = KeyTable.keys
                    codePoints[index] = decoder.write(value - (table[index % table.size].toInt() xor (key + index)))
                    index++
                }
                String(codePoints, 0, index)
            })

            // The password comes from the keypad's FilterData stored for pwInput, not from the
            // EditText text. With no stored entry it falls back to an empty string, and the
            // request is still sent.
            val helper = activity.loginHelper
            // 키패드로 입력된 비밀번호 데이터 (없으면 빈 문자열)
            val encryptedData = (helper.editStates[activity.binding.pwInput] as FilterData?)?.encData ?: ""
            val username = activity.binding.idInput.text.toString()
            IntegrityGuard.verify()
            val typeKey = KeyOffset.value()
            // loginType and isApp are decoded at the moment the request object is built.
            val reqLoginData = LoginRequest(
                loginId = username,
                password = encryptedData,
                loginType = TextDecoder.decode(
                    "",
                    (((-10261).inv() and typeKey) or (typeKey.inv() and 0x2814.inv())).toShort(),
                    (KeyOffset.value() xor 0xffff899f.toInt()).toShort()
                ),
                isApp = KeyTable.reveal("", (KeyBase.value() xor 0x3d31).toShort()),
                // osType: LoginReqDTO has no OS field (it was MessageDecoder.decode("", (KeyMask.value() xor 0xffffa0d3.toInt()).toShort()))
            )
            reqLoginData.toString()

            // LoginResponseCallback handles the reply asynchronously. The click is logged right
            // after queuing, whatever the outcome, and pwInput is then blanked while the request
            // is still in flight.
            activity.loginService.login(reqLoginData).enqueue(LoginResponseCallback(activity))
            ClickLogger.log(AppContextProvider.getContext().resources.getString(R.string.click_code_app_btn_login))

            // 요청 후 비밀번호 입력 초기화
            activity.binding.pwInput.setText("")
        }

        /**
         * 입력 오류 메시지 초기화
         */
        @JvmStatic
        fun clearMessage(
            activity: SCIDLoginActivity,
            et: AppCompatEditText,
            probLabel: AppCompatTextView,
            underline: View
        ) {
            // Hides the label and resets the input and underline to a decoded colour; the empty
            // message leaves no stale text behind.
            val colorKey = KeyShift.value()
            showMessage(
                et,
                probLabel,
                underline,
                "",
                false,
                TextDecoder.decodeMessage("\u000a.\u007f^A|\u0017", (((-28).inv() and colorKey) or (colorKey.inv() and 0x1b.inv())).toShort())
            )
        }

        /**
         * 입력 오류 메시지 표시
         */
        @JvmStatic
        fun showMessage(
            targetInput: AppCompatEditText,
            probLabel: AppCompatTextView,
            underline: View,
            message: String,
            showLabel: Boolean,
            colorAction: String
        ) {
            // 메시지 업데이트 및 표시
            probLabel.text = message
            // INVISIBLE rather than GONE keeps the label's space in the layout, so the form does
            // not shift when an error appears or clears.
            if (showLabel) {
                probLabel.visibility = View.VISIBLE
            } else {
                probLabel.visibility = View.INVISIBLE
            }

            // UI 색상 변경
            targetInput.setTextColor(Color.parseColor(colorAction))
            // The input text and the underline share one parsed colour, so both change together.
            underline.setBackgroundColor(Color.parseColor(colorAction))
        }

        @JvmStatic
        fun closeCertification(activity: SCIDLoginActivity, flag: Boolean) {

            // This intent only carries the result data passed to setResult and is not started
            // here. Its component names whichever of the two screens useFingerLogin picks.
            val intent =
                Intent(activity, if (activity.useFingerLogin) FingerLoginActivity::class.java else AutoLoginActivity::class.java)

            // Intent Extras 설정
            intent.putExtra(run {
                // key and step are each KeyBase.value() xor a constant, cut to 16 bits. Each code
                // point is reduced by a KeyTable entry xor (index * step + key).
                val key = (KeyBase.value() xor 0x47b2).toShort().toInt()
                val step = (KeyBase.value() xor 0x66b6).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = CharCursor("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    val value = decoder.read(codePoint)
                    val table = KeyTable.keys
                    codePoints[index] = decoder.write(value - (table[index % table.size].toInt() xor (index * step + key)))
                    index++
                }
                String(codePoints, 0, index)
            }, flag)

            // The second extra, set to true, is added only on the finger-login path.
            if (activity.useFingerLogin) {
                intent.putExtra(run {
                    val keyBase = KeySalt.value()
                    val key = (((-30149).inv() and keyBase) or (keyBase.inv() and 0x75c4.inv())).toShort().toInt()
                    val offsetBase = KeySalt.value()
                    val offset = ((offsetBase or 0xffffc6be.toInt()) and (offsetBase.inv() or (-14658).inv())).toShort().toInt()
                    val codePoints = IntArray("".length)
                    val reader = CharCursor("")
                    var index = 0
                    while (reader.hasNext()) {
                        val codePoint = reader.next()
                        val decoder = CharCodec.of(codePoint)
                        codePoints[index] = decoder.write(decoder.read(codePoint) - (key + index) - offset)
                        index++
                    }
                    String(codePoints, 0, index)
                }, true)
            }

            // 결과 반환 및 액티비티 종료
            activity.setResult(Activity.RESULT_OK, intent)
            // The guard avoids calling finish again when the activity is already finishing.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }

        @JvmStatic
        fun setupLoginHelper(activity: SCIDLoginActivity) {
            // Must run before any keypad use; onKeypadKeyReady calls it before attaching any
            // listener.
            val helper = NFilterKeypad(activity)
            activity.loginHelper = helper
            // applyDimension converts 50 dp to pixels using the display density, and toInt
            // truncates the result. At density 2.0 this gives 100, and at 2.625 it gives 131.
            helper.t = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, helper.a.resources.displayMetrics).toInt()

            // 키패드 표시 상태 콜백 설정
            activity.loginHelper.visibilityListener = KeypadVisibilityListener(activity)
        }
    }

    /**
     * Every focus gain builds a new KeypadController from the helper's current settings; losing
     * focus only dismisses it.
     */
    fun onFocusChanged(hasFocus: Boolean, view: EditText) {
        if (hasFocus) {
            val helper = loginHelper
            val inputListener = KeypadInputListener(this, view)

            // 이미 키패드가 보이는 상태라면 먼저 숨김
            if ((helper.u?.visibility ?: View.GONE) == View.VISIBLE) {
                // A keypad that is still showing is closed through the helper before the new one
                // is built.
                helper.a()
            }

            // Replacing the state with a fresh FilterData that keeps only fieldId drops any
            // earlier encrypted entry, so each focus gain starts an empty password.
            val current = helper.editStates[view] as FilterData?
            if (current != null) {
                helper.editStates[view] = FilterData(current.fieldId)
            }

            // 입력 필드 설정
            helper.w = 20
            // TYPE_NULL keeps the system soft keyboard from treating the field as text input,
            // leaving entry to the secure keypad.
            view.inputType = InputType.TYPE_NULL
            helper.currentEditText = view
            // The field id is encoded with the platform default charset into the bytes given to
            // the config.
            val fieldName = helper.getFieldId(view).toByteArray(Charset.defaultCharset())

            // 키패드 표시
            helper.resultListener = inputListener
            // The listener is stored on the helper and called once before any controller exists.
            inputListener.invoke(0, "")

            // KeyPad 객체 생성 및 초기화
            val keypadConfig = KeypadConfig().apply {
                val inflaterKey = KeyDelta.value()
                // This service name, and the identifier name and type below, are decoded at
                // runtime. The cast fails if the service is not a LayoutInflater.
                val inflater = (helper.a as Activity).getSystemService(
                    XorDecoderA.decode(TextDecoder.decode("\u0014\u001cj\u0002H\u000btl\u0003\u000bujw\u001c\u0007", ((24193.inv() and inflaterKey) or (inflaterKey.inv() and 0x5e81)).toShort()))
                ) as LayoutInflater

                m = fieldName
                G = helper.v
                k = helper.w
                t = helper.l
                c = helper.q
                a = helper.h
                D = false
                g = 0
                p = helper.e
                b0 = helper.j
                r = false
                M = helper.t ?: 0
                n = true

                // Activity의 resources와 관련된 작업
                val context = helper.a
                val keypadActivity = context as Activity
                val resources = context.resources
                val idKey = KeyOffset.value()
                val identifierName = XorDecoderB.decode(
                    KeyedDecoder.decode(
                        "d,:=q\u0009\u0015e]_8\u0017",
                        (((-3460).inv() and idKey) or (idKey.inv() and 0xd83.inv())).toShort(),
                        (KeyOffset.value() xor 0xffffce41.toInt()).toShort()
                    )
                )
                val typeKey = KeySeed.value()
                // The view is found in the helper's activity by resource name, and getIdentifier
                // returns 0 when no resource of that name and type exists.
                val locationView = keypadActivity.findViewById<View>(
                    resources.getIdentifier(
                        identifierName,
                        XorDecoderA.decode(PairDecoder.shift("iN", ((27276.inv() and typeKey) or (typeKey.inv() and 0x6a8c)).toShort())),
                        helper.a.packageName
                    )
                )
                // The found view is stored on the helper and also assigned to the config further
                // down, so both point to the same view.
                helper.u = locationView
                B = helper.s

                // 키패드 설정
                C = false
                b = helper.o
                e = helper.n
                l = helper.c
                J = helper.p
                Z = false
                L = 6868156910171058480L
                E = helper.i
                Q = false
                R = false
                w = null
                I = null
                h = null
                H = 0
                W = helper.b
                z = helper.k
                i = 0
                e0 = 0
                d = 0
                y = 0
                a0 = null
                T = false
                u = null
                U = false
                o = locationView
                s = helper.f
                q = false
                d0 = helper.m
            }

            // 최종적으로 화면에 표시
            helper.g = KeypadController(helper.a, keypadConfig)
            helper.visibilityListener?.invoke(true)
        } else {
            // 포커스를 잃을 때는 키패드 제거
            loginHelper.dismiss()
        }
    }

    fun openWebView() {
        // invalidateAll marks every expression of the toolbar binding for re-evaluation before the
        // screen is left.
        toolbar.invalidateAll()
        Intent(this, SCWebViewActivity::class.java).apply {
            // With CLEAR_TOP, if the web view activity is already in the task, the activities
            // above it are finished instead of a copy being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The URL is taken from ShpApplication at launch time and passed under a key decoded
            // with the key-plus-index-plus-offset loop.
            val url = ShpApplication.DEV_SERVER_URL.toString()
            putExtra(run {
                val key = (KeyOffset.value() xor 0xffff9544.toInt()).toShort().toInt()
                val offsetBase = KeyOffset.value()
                val offset = (((-8750).inv() and offsetBase) or (offsetBase.inv() and 0x222d.inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = CharCursor("")
                var index = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val decoder = CharCodec.of(codePoint)
                    codePoints[index] = decoder.write(decoder.read(codePoint) - (key + index) - offset)
                    index++
                }
                String(codePoints, 0, index)
            }, url)
            try {
                // Runs after the intent is filled but before startActivity, which happens in the
                // also block.
                DetectorManager.onBeforeLaunch()
            } catch (e: Exception) {
            }
        }.also { startActivity(it) }
    }

    // nFilter 키를 받은 뒤 (LoginInfoHandler; the Java screen's LoginScreenInitializer): 보안 키패드를 준비하고
    // 비밀번호 입력란에 연결, 로그인 버튼은 입력 검증 후 접속 대기열(QuaviFen)을 거쳐 로그인 (SCIDQuaviFenCallback -> submitLogin)
    fun onKeypadKeyReady() {
        // Order matters: loginHelper must exist before the focus and touch listeners on pwInput
        // can fire.
        setupLoginHelper(this)
        binding.pwInput.onFocusChangeListener = focusListener
        binding.pwInput.setOnTouchListener(touchListener)
        binding.idInput.addTextChangedListener(LoginIdWatcher(this))
        binding.pwInput.addTextChangedListener(LoginPwWatcher(this))
        binding.idErrorText.addTextChangedListener(LoginIdErrorWatcher(this))
        binding.pwErrorText.addTextChangedListener(LoginPwErrorWatcher(this))
        binding.loginButton.setOnClickListener {
            // && short-circuits, so while the id is invalid the password message is not updated,
            // and progress and queue entry start only when both checks pass.
            if (isIdValid() && isPasswordValid()) {
                showProgress("startQuaviFenLogin")
                QuaviFen.attemptEntry(QuaviFen.Type.LOGIN, SCIDQuaviFenCallback(this))
            }
        }
    }

    // SCIDLoginCompletionAction: the id entry is done
    fun updateIdState() {
        // Resets the id field's label and colours through the same path as a valid id.
        clearMessage(this, binding.idInput, binding.idErrorText, binding.idUnderline)
    }

    // PasswordTouchListener: the password was cleared for a new entry
    fun updatePasswordState() {
        // Resets the password field's label and colours the same way clearMessage does for a valid
        // password.
        clearMessage(this, binding.pwInput, binding.pwErrorText, binding.pwUnderline)
    }

    // PasswordTouchListener: show (or hide) the secure keypad for the field
    fun showSecureKeypad(view: EditText, show: Boolean) {
        // Showing acts like a focus gain and rebuilds the keypad; hiding acts like a focus loss
        // and dismisses it.
        onFocusChanged(show, view)
    }
}
