/*
 * Shows a screen for picking a login method: the Monimo button starts a QuaviFen login, and the
 * login button hands a result back to the caller instead of logging in. onCreate inflates the
 * layout, creates the LoginService, reads launch extras and labels the buttons. onResume checks
 * the package install state again, relabels the Monimo button if that state changed, and sends any
 * login queued in the pending fields. Companion helpers let callback classes drive an instance:
 * start a Monimo request, return a result, or show a toast. Many strings are decoded at run time
 * from literals, using keys made by XORing key getters with constants.
 */
package com.belrelor.shopping.view

import app.quavifen.QuaviFen
import app.ui.callbacks.MonimoQuaviFenCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.binding.SignUpBindingBase
import app.ui.callbacks.BaseMonimoPayLoginActivity as BaseActivity
import app.ui.callbacks.MonimoPayLoginCallback
import app.ui.callbacks.MonimoPayPaymentCodeCallback
import com.belrelor.shopping.R
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import app.dto.LoginService
import app.dto.MonimoLoginReqDTO
import app.prefs.AppPrefs
import app.startup.ApkSignatureUtils
import app.startup.BaseKey
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.DataUtils
import app.startup.DeltaKey
import app.startup.FactorKey
import app.startup.MiscUtils
import app.startup.OffsetKey
import app.startup.SaltKey
import app.startup.SeedKey
import app.startup.ShiftKey
import app.startup.SignatureVerifier
import app.startup.StringDecoder
import app.startup.StringDecoder2
import ub.DateUtil
import java.lang.reflect.InvocationTargetException

// 로그인 방법선택 화면.
class MonimoPayLoginActivity : BaseActivity() {

    /**
     * Static entry points that callback classes call with the activity instance. They rely on
     * fields that onCreate sets, so they are only valid after onCreate has run.
     */
    companion object {
        const val REQUEST_NONE = 0
        /**
         * An alias for REQUEST_NONE, so it also equals 0.
         */
        const val STATE = REQUEST_NONE

        // 진행 표시 후 모니모 로그인 요청을 보낸다.
        @JvmStatic
        fun startLogin(activity: MonimoPayLoginActivity) {
            // The key is XORed with a constant and cut to a Short, so only its low 16 bits reach
            // the decoder.
            val progressKey = OffsetKey.get()
            activity.showProgress(ApkSignatureUtils.decryptText("", (progressKey xor -2012).toShort()))
            // This is a lateinit field set in onCreate. Calling startLogin before onCreate throws
            // UninitializedPropertyAccessException.
            val loginService = activity.loginService
            val requestKey = ShiftKey.get()
            // ShiftKey.get() is called once per argument, so the two Short parameters come from
            // separate reads of the key.
            val requestValue = SignatureVerifier.decryptString(
                "",
                (requestKey xor 0xffff9b8a.toInt()).toShort(),
                (ShiftKey.get() xor 0xffffc366.toInt()).toShort()
            )
            // The request runs asynchronously. Its result is handled by
            // MonimoPayPaymentCodeCallback, which holds a reference to this activity.
            loginService.monimoLogin(MonimoLoginReqDTO(requestValue)).enqueue(MonimoPayPaymentCodeCallback(activity))
        }

        @JvmStatic
        fun finishWithResult(activity: MonimoPayLoginActivity, autoLogin: Boolean) {
            // The chosen class is only the component of the result Intent. This method sets it as
            // result data and never starts it.
            val next = if (activity.isForFinger) {
                FingerLoginActivity::class.java
            } else {
                AutoLoginActivity::class.java
            }
            val intent = Intent(activity, next)
            // Applying toShort().toInt() sign-extends the low 16 bits. For example, 0x18000
            // becomes -32768, so shift and offset always lie in -32768..32767.
            val shift = (SeedKey.get() xor 0xffffbb4b.toInt()).toShort().toInt()
            val offset = (SeedKey.get() xor 0xffffee7c.toInt()).toShort().toInt()
            // The boolean is stored under a key name that is decoded here. The caller must read it
            // with the same name.
            intent.putExtra(decrypt("") { code, index -> shift + index + code + offset }, autoLogin)
            activity.setResult(Activity.RESULT_OK, intent)
            // The check avoids calling finish twice when the activity is already closing.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }

        @JvmStatic
        fun showToast(activity: MonimoPayLoginActivity, msg: String) {
            // This reaches the private instance showToast, which code outside the class cannot
            // call directly.
            activity.showToast(msg)
        }

        // 암호화된 문자열을 문자 단위로 변환해 복원한다.
        private inline fun decrypt(encoded: String, transform: (code: Int, index: Int) -> Int): String {
            // Sized by the encoded length, because each loop step writes one code point per cursor
            // step. The string is built only from the first index entries.
            val out = IntArray(encoded.length)
            val cursor = CharCursor(encoded)
            var index = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.forChar(ch)
                // Each character is decoded to an int, shifted by transform using its position,
                // and encoded again by the same codec. For example, transform code - (shift +
                // index) with shift 5 at index 2 turns 100 into 93.
                out[index] = codec.encode(transform(codec.decode(ch), index))
                index++
            }
            return String(out, 0, index)
        }
    }

    /**
     * Set in onCreate before any view is used. Both onResume and showToast reach it, directly or
     * through the layout.
     */
    lateinit var binding: SignUpBindingBase
    /**
     * This must be initialized before onCreate reads preferences from it. Otherwise the lateinit
     * access throws.
     */
    lateinit var prefs: AppPrefs
    lateinit var loginService: LoginService

    /**
     * Records the package state from the last check. onResume compares against it so the button is
     * relabeled only when the state changes.
     */
    var isAppInstalled: Boolean = false
    var isForFinger: Boolean = false
    var fromSplash: Boolean = false

    // 대기 중인 로그인 정보. pendingLogin 이 설정되어 있으면 onResume 에서 로그인 요청을 보낸다.
    var pendingId = ""
    var pendingPassword = ""
    /**
     * onResume clears this before sending, so later resumes do not resend the same login.
     */
    var pendingLogin = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val param1 = layoutInflater
        val binding3 = DataBindingUtil.inflate<SignUpBindingBase>(param1, R.layout.activity_monimopay_login, null, false, null)
        this.binding = binding3

        // The view is set before any binding field is wired, so the listeners below attach to the
        // views on screen.
        setContentView(binding3.root)

        val preferences = prefs.getPreferences()
        val prefKeySeed1 = OffsetKey.get()
        val prefKeySeed2 = OffsetKey.get()
        val prefKey = StringDecoder.decodeString("", (prefKeySeed1 xor -32043).toShort(), (prefKeySeed2 xor -5862).toShort())
        val prefValueShift = (OffsetKey.get() xor -22255).toShort().toInt()
        // A pref key and value are each decoded at run time and written before any network client
        // exists.
        AppPrefs.putString(preferences, prefKey, decrypt("") { code, index -> code - (prefValueShift + index) })

        // The cast is kept because create is used here without relying on its inferred return
        // type.
        val loginService = ApiClientFactory.getInstance().create(LoginService::class.java) as LoginService
        this.loginService = loginService

        val intent = getIntent()
        val splashShift = (DeltaKey.get() xor -19964).toShort().toInt()
        val splashOffset = (DeltaKey.get() xor -20608).toShort().toInt()
        fromSplash = intent.getBooleanExtra(decrypt("mxRvorxNtrqz") { code, index -> code - (splashShift + index) + splashOffset }, false)

        val intent2 = getIntent()
        val extraShift = (FactorKey.get() xor 0x1407).toShort().toInt()
        intent2.getBooleanExtra(decrypt("") { code, index -> code - (extraShift + extraShift + index) }, false)

        val intent3 = getIntent()
        // This flag picks FingerLoginActivity or AutoLoginActivity as the component of the result
        // in finishWithResult.
        isForFinger = intent3.getBooleanExtra(DataUtils.decodeText("~\u0007Y\u0001\u0003Vx|tq}", (OffsetKey.get() xor -10502).toShort()), false)

        isAppInstalled = DateUtil.isPackageInstalled(this, StringDecoder2.decodeIncrementing("PFT\u000dG?\u000a<H=JF?9\u0002F?41A2", (OffsetKey.get() xor -31476).toShort()))

        val binding2 = this.binding

        binding2.toolbar.title.setText(MiscUtils.decodeString("", (SeedKey.get() xor -9409).toShort(), (SeedKey.get() xor -7413).toShort()))

        binding2.toolbar.backButton.setOnClickListener { _ -> finish() }

        val deviceType = DateUtil.canUseAutoLogin(this)
        // The checkbox is also unchecked when hidden. Because loginButton passes isChecked, a
        // device without auto login always returns false.
        if (!deviceType) {
            binding2.autoLoginCheck.setVisibility(View.GONE)
            binding2.autoLoginCheck.setChecked(false)
        }

        // onResume makes the same choice between these two resources when the install state
        // changes.
        val btnResId = if (isAppInstalled) {
            R.string.login_with_monimo
        } else {
            R.string.login_member_btn_install_monimo
        }
        val classShift = (SaltKey.get() xor 0x1e5e).toShort().toInt()
        val className = decrypt(">JCPHA?\u00088CEJ6>G\u0000\u0010;=B.@?") { code, index -> code - (classShift xor index) }
        val methodName = SignatureVerifier.decryptString("c\u001abzT\u000b;y+", (FactorKey.get() xor 0x10ff).toShort(), (FactorKey.get() xor 0x32ba).toShort())
        // The label is fetched by reflection through invokeLabel, using a class and method name
        // decoded from literals.
        val btnText = this.invokeLabel(className, methodName, btnResId)
        binding2.monimoButton.setText(btnText)
        // Shows progress before QuaviFen.attemptEntry, so MonimoQuaviFenCallback receives the
        // activity with the progress already visible.
        binding2.monimoButton.setOnClickListener { _ ->
            showProgress("startQuaviFenLogin")
            QuaviFen.attemptEntry(QuaviFen.Type.LOGIN, MonimoQuaviFenCallback(this))
        }

        // The bottom bar action and the toolbar back button both just close the screen without
        // setting a result.
        binding2.bottomBar.actionButton.setOnClickListener { _ -> finish() }

        binding2.loginButton.setOnClickListener { _ ->
            finishWithResult(this, binding2.autoLoginCheck.isChecked)
        }

    }

    // 리플렉션으로 문자열 리소스를 가져온다.
    @Throws(Throwable::class)
    private fun invokeLabel(className: String, methodName: String, resId: Int): String {
        try {
            // The method is looked up by public signature (String name, int) and invoked on this.
            // The named class must therefore be a type of this activity, or invoke throws
            // IllegalArgumentException.
            val clazz = Class.forName(className)
            val params = arrayOf<Class<*>>(Int::class.java)
            val args = arrayOf<Any>(resId)
            val method = clazz.getMethod(methodName, *params)
            method.setAccessible(true)
            val result = method.invoke(this, *args)
            // Throws ClassCastException if the method returns something other than a String.
            return result as String
        } catch (e: InvocationTargetException) {
            // Unwrapping the cause means callers see the exception the method itself threw, not
            // the reflection wrapper.
            throw e.cause!!
        }
    }

    override fun onResume() {
        super.onResume()
        val packageShift = (ShiftKey.get() xor 0xffffa09f.toInt()).toShort().toInt()
        // Each resume runs this check, so installing or removing the package while the screen is
        // in the background updates the button on return.
        val installed = DateUtil.isPackageInstalled(this, decrypt("69W2\u0022Hy\u0019\u0005T]=\u0002|9a(\u000dTV\u0007") { code, index ->
            (StringDecoder2.keyTable[index % StringDecoder2.keyTable.size].toInt() xor (packageShift + packageShift + index)) + code
        })
        if (isAppInstalled != installed) {
            isAppInstalled = installed
            if (installed) {
                val classShift = (FactorKey.get() xor 0x686f).toShort().toInt()
                val className = decrypt("%3*972.y/<<C5?F\u0001\u0017DDK=QN") { code, index -> code - (classShift + classShift + classShift + index) }
                val methodShift = (DeltaKey.get() xor 0xffff9d7e.toInt()).toShort().toInt()
                val methodName = decrypt("jiuU{zntr") { code, index -> (methodShift xor index) + code }
                val label = this.invokeLabel(className, methodName, R.string.login_with_monimo)
                this.binding.monimoButton.setText(label)
            } else {
                val classShift = (DeltaKey.get() xor -25178).toShort().toInt()
                val classStep = (DeltaKey.get() xor -1206).toShort().toInt()
                val className = decrypt("\u0017hi\u0010ZYYp(e{XP\u001cyjl3C\u0012vtw") { code, index ->
                    ((classShift + classShift + index * classStep) xor StringDecoder2.keyTable[index % StringDecoder2.keyTable.size].toInt()) + code
                }
                val methodShift = (BaseKey.get() xor 0x267d).toShort().toInt()
                val methodName = decrypt("eO\u001b\u0019m\u0016x`\u0016") { code, index ->
                    code - (StringDecoder2.keyTable[index % StringDecoder2.keyTable.size].toInt() xor (methodShift + index))
                }
                val label2 = this.invokeLabel(className, methodName, R.string.login_member_btn_install_monimo)
                this.binding.monimoButton.setText(label2)
            }
        }
        // The id and password are copied before the fields are reset after enqueue, so the request
        // keeps the values.
        val isTempGeneration = this.pendingLogin
        if (isTempGeneration) {
            this.pendingLogin = false
            val idValue = this.pendingId
            val passwordValue = this.pendingPassword
            val progressShift = (ShiftKey.get() xor 0xffff9121.toInt()).toShort().toInt()
            val progressOffset = (ShiftKey.get() xor 0xffff93f1.toInt()).toShort().toInt()
            this.showProgress(decrypt("") { code, index -> progressShift + index + code - progressOffset })
            val request = LoginReqDTO(loginId = idValue, password = passwordValue)
            request.toString()
            // The call is asynchronous, and MonimoPayLoginCallback handles the result for this
            // activity.
            this.loginService.login(request).enqueue(MonimoPayLoginCallback(this))
            this.pendingId = ""
            this.pendingPassword = ""
        }
    }

    private fun showToast(msg: String) {

        val inflater = getLayoutInflater()
        val layoutId = R.layout.layout_toast
        // This can be null. In that case inflate returns the inflated layout itself, and toast_msg
        // is still found inside it.
        val rootView = findViewById<ViewGroup>(R.id.toast_design_root)
        val toastView = inflater.inflate(layoutId, rootView)

        val viewId = R.id.toast_msg
        val textView = toastView.findViewById<TextView>(viewId)!!
        textView.setText(msg)

        val classShift = (ShiftKey.get() xor 0xffffb922.toInt()).toShort().toInt()
        val contextClass = Class.forName(decrypt("DRIXVQM\u0018N[[bT^e 6ccj\u005cpm") { code, index -> code - (classShift + classShift + classShift + index) })
        val methodShift = (BaseKey.get() xor 0x424).toShort().toInt()
        // A no-argument method with a decoded name is looked up on a decoded class. It is invoked
        // on this, and the result must be a Context.
        val method = contextClass.getMethod(decrypt("@?O\u001dMNKI43G=DD\u001aG7>0DA") { code, index -> (methodShift xor index) + code })
        val result: Any?
        try {
            method.setAccessible(true)
            result = method.invoke(this)
        } catch (e: InvocationTargetException) {
            // As in invokeLabel, the real cause is rethrown instead of the reflection wrapper.
            throw e.cause!!
        }
        val context = result as Context

        // The toast shows the inflated custom view for a short duration instead of a plain text
        // toast.
        val toast = Toast(context)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(toastView)
        toast.show()
    }


}
