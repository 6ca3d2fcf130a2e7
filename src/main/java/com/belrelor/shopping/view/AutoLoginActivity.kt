/*
 * Runs an automatic login screen. onCreate builds the layout, records the login type in
 * preferences, reads launch flags from the intent and wires the buttons. The login button leads to
 * doLoginAfterPermmsion, which shows progress, builds a LoginReqDTO from the token id, stored
 * preference values and several decoded values, and enqueues it on LoginService with an
 * AutoLoginCallback that holds this activity. The companion's finishWithResult and startLogin let
 * Java callers end the screen with a result, or run an AutoLoginRequest whose completion finishes
 * it with checkUpApi true. prefs is lateinit and is read early in onCreate, so it must already be
 * assigned by then.
 */
package com.belrelor.shopping.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.belrelor.shopping.R
import com.belrelor.shopping.application.ShpApplication
import app.binding.ActivityAutoLoginBinding
import app.base.ClickDispatcher
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.KeySource
import app.startup.KeyTable
import app.startup.MaskSource
import app.startup.OffsetSource
import app.startup.PairKeyDecoder
import app.startup.IntegrityGuard
import app.startup.SaltSource
import app.startup.SeedSource
import app.startup.SingleKeyDecoder
import app.startup.StringDecoder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import ch.DebugLog
import app.dto.ApiClientFactory
import app.dto.LoginReqDTO
import app.dto.LoginService
import app.prefs.AppPrefs
import app.ui.callbacks.BaseAutoLoginActivity as BaseActivity
import app.ui.callbacks.AutoLoginCallback
import dialog.AutoLoginRequest
import ub.DateUtil

class AutoLoginActivity: BaseActivity() {
    lateinit var binding: ActivityAutoLoginBinding
    /**
     * finishWithResult sends a result and closes the screen only while this is true; otherwise it
     * does nothing.
     */
    @JvmField var isForSetting = false
    @JvmField var isForFinger = false
    @JvmField var isLoginCheck = false
    lateinit var prefs: AppPrefs
    /**
     * It is private, but startLogin in the companion can read it because the companion is nested
     * in this class.
     */
    private lateinit var loginService: LoginService
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAutoLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If prefs is not yet assigned, this throws UninitializedPropertyAccessException before
        // any flag is read.
        AppPrefs.putString(prefs.getPreferences(), "pref_login_type", "auto")
        loginService = ApiClientFactory.getInstance().create(LoginService::class.java) as LoginService
        this.isLoginCheck   = intent.getBooleanExtra("isLoginCheck",  false)
        intent.getBooleanExtra("isForAuto",   false)
        this.isForFinger    = intent.getBooleanExtra("isForFinger", false)
        this.isForSetting    = intent.getBooleanExtra("isForSetting", false)

        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // this happens in onCreate.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

        }
        binding.includeTitleBar.btnMenuTitle.text = ""
        // These three buttons finish without calling setResult, so a caller that started this
        // screen for a result gets RESULT_CANCELED unless a result was set earlier.
        binding.includeTitleBar.llArrowBack.setOnClickListener{
            this.finish()
        }
        binding.includeBottomButton.btnConfirm.setOnClickListener{
            this.finish()
        }
        binding.btnClose.setOnClickListener{
            this.finish()
        }

        binding.btnLogin.setOnClickListener {
            doLoginAfterPermmsion()
        }
        binding.btnOtherLogin.setOnClickListener(ClickDispatcher(7, this))
    }
    /**
     * When isForSetting is false, the activity stays open and no result is set.
     */
    private fun finishWithResult(checkUpApi: Boolean){
        if(this.isForSetting) {
            val data = Intent(this, AppSettingMemberActivity::class.java)

            // decode the extra key for the update result
            val resultMask = MaskSource.nextInt()
            // Because (-1007).inv() is 0x3ee, this equals (resultMask xor 0x3ee).inv(), cut to 16
            // bits by toShort.
            val resultKey = (((-1007).inv() and resultMask) or (resultMask.inv() and 0x3ee.inv())).toShort()
            val resultCodes = IntArray("".length)
            val resultCursor = CharCursor("")
            var resultLength = 0
            // Each code point is decoded, shifted by three times the key plus its index, and
            // re-encoded. resultLength counts only the slots that were filled, so the String below
            // ignores the rest of the array.
            while (resultCursor.hasNext()) {
                val codePoint = resultCursor.nextCodePoint()
                val codec = CharCodec.of(codePoint)
                val decoded = codec.decode(codePoint)
                resultCodes[resultLength] = codec.encode(resultKey + resultKey + resultKey + resultLength + decoded)
                resultLength++
            }
            // The decoded text is used as the extra's name, and checkUpApi is its value.
            data.putExtra(String(resultCodes, 0, resultLength), checkUpApi)

            val closeSeed = KeySource.nextInt()
            // 14308 is 0x37e4, so the key expression is closeSeed xor 0x37e4, truncated to a
            // Short.
            data.putExtra(KeyTable.decode("", ((closeSeed or 0x37e4) and (closeSeed.inv() or 14308.inv())).toShort()), true)
            setResult(Activity.RESULT_OK, data)
            // This guard keeps finish from being requested again while the activity is already
            // finishing.
            if (!isFinishing) {
                finish()
            }
        }
    }

    fun showToast(message:String) {
        val inflater : LayoutInflater = layoutInflater

        // The toast layout is inflated with toast_design_root as its parent if this activity's
        // view tree has that id.
        val layout: View = inflater.inflate(R.layout.layout_toast, findViewById(R.id.toast_design_root))
        val text : TextView = layout.findViewById(R.id.toast_msg)!!
        text.text = message

        // the toast context is resolved by reflection on this activity
        val contextClass = Class.forName(SingleKeyDecoder.decode(" .%42-)t*77>0:A|\u0012??F8LI", (MaskSource.nextInt() xor 0xffffb1bc.toInt()).toShort()))
        val nameSeed = SeedSource.nextInt()
        val nameSeed2 = SeedSource.nextInt()
        // getMethod finds only a public method with no parameters, and it searches the class
        // resolved on the line above.
        val method: Method = contextClass.getMethod(
            PairKeyDecoder.decode(
                "a\u000eLH&U\u0000,U\u0002Dh\u001dKO*X\u000d-o\u001a",
                (((-24967).inv() and nameSeed) or (nameSeed.inv() and 0x6186.inv())).toShort(),
                ((nameSeed2 or 0xffffc6ac.toInt()) and (nameSeed2.inv() or (-14676).inv())).toShort()
            )
        )
        // An exception thrown inside the invoked method is unwrapped and rethrown as itself; other
        // reflection failures propagate unchanged.
        val result: Any? = try {
            method.isAccessible = true
            method.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // If the invoked method returns something other than a Context, this cast throws
        // ClassCastException.
        val context = result as Context

        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }



    private fun  doLoginAfterPermmsion() {
        // decode the action log text
        val logSalt = SaltSource.nextInt()
        val logKey = (((-20813).inv() and logSalt) or (logSalt.inv() and 0x514c.inv())).toShort()
        val logCodes = IntArray("".length)
        val logCursor = CharCursor("")
        var logLength = 0
        while (logCursor.hasNext()) {
            val codePoint = logCursor.nextCodePoint()
            val codec = CharCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // Table keys repeat by index: with four KEYS, index 5 uses KEYS[1].
            val tableKey = KeyTable.KEYS[logLength % KeyTable.KEYS.size]
            // Each code is lowered by the table key xor (logKey + index).
            logCodes[logLength] = codec.encode(decoded - (tableKey.toInt() xor (logKey + logLength)))
            logLength++
        }
        showProgress(String(logCodes, 0, logLength))

        val tknId   = DateUtil.getTokenId(this@AutoLoginActivity)

        // decode the data info value
        val dataKey = (MaskSource.nextInt() xor 0xffffe4b7.toInt()).toShort()
        val dataOffset = (MaskSource.nextInt() xor 0xffff9525.toInt()).toShort()
        val dataCodes = IntArray("\n".length)
        val dataCursor = CharCursor("\n")
        var dataLength = 0
        while (dataCursor.hasNext()) {
            val codePoint = dataCursor.nextCodePoint()
            val codec = CharCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val step = dataKey + dataLength
            // For each index i, the code is decoded + dataKey + i - dataOffset.
            dataCodes[dataLength] = codec.encode(step + decoded - dataOffset)
            dataLength++
        }
        val dataInfo = String(dataCodes, 0, dataLength)

        val otpCrtfk = prefs.getOtpCrtfk()
        val clSeed = MaskSource.nextInt()
        val clCd    = StringDecoder.decodeStringWithKeys(
            "",
            (((-11833).inv() and clSeed) or (clSeed.inv() and 0x2e38.inv())).toShort(),
            (MaskSource.nextInt() xor 0xffffa921.toInt()).toShort()
        )
        ShpApplication.instance
        // This runs before the remaining values are decoded; if it throws, no request is enqueued.
        IntegrityGuard.verify()

        // decode the login method value
        val vctnSeed = OffsetSource.nextInt()
        // 0x35a0 is 13728, so this key is vctnSeed xor 0x35a0.
        val vctnKey = ((13728.inv() and vctnSeed) or (vctnSeed.inv() and 0x35a0)).toShort()
        val vctnCodes = IntArray("".length)
        val vctnCursor = CharCursor("")
        var vctnLength = 0
        while (vctnCursor.hasNext()) {
            val codePoint = vctnCursor.nextCodePoint()
            val codec = CharCodec.of(codePoint)
            // Each code is lowered by vctnKey plus its index.
            vctnCodes[vctnLength] = codec.encode(codec.decode(codePoint) - (vctnKey + vctnLength))
            vctnLength++
        }
        val lginVctn = String(vctnCodes, 0, vctnLength)

        // decode the app version value
        val vrsnKey = (SaltSource.nextInt() xor 0xffffb9bf.toInt()).toShort()
        val vrsnCodes = IntArray("".length)
        val vrsnCursor = CharCursor("")
        var vrsnLength = 0
        while (vrsnCursor.hasNext()) {
            val codePoint = vrsnCursor.nextCodePoint()
            val codec = CharCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // The step is twice the key; the index and the decoded value are added to it on the
            // next line.
            val step = vrsnKey + vrsnKey
            vrsnCodes[vrsnLength] = codec.encode(step + vrsnLength + decoded)
            vrsnLength++
        }
        val appVrsn = String(vrsnCodes, 0, vrsnLength)

        //로그인 입식
        val loginReqDTO = LoginReqDTO(
            clCd = clCd,
            tknId = tknId,
            appVrsn = appVrsn,
            lginVctn = lginVctn,
            otpCrtfk = otpCrtfk,
            dataInfo = dataInfo
        )
        loginReqDTO.toString()

        //통신
        val api = loginService
        // enqueue returns at once; the response is handled by AutoLoginCallback on this same
        // activity.
        api.login(loginReqDTO).enqueue(AutoLoginCallback(this@AutoLoginActivity))

        // This logs when the click is handled, before any response arrives.
        DebugLog.print(getString(R.string.click_code_auto_btn_login))
    }


    companion object {
        const val STATE_INIT = 0
        /**
         * STATE is simply STATE_INIT, which is 0.
         */
        const val STATE = STATE_INIT

        /**
         * Static bridge for Java code to reach the private instance method.
         */
        @JvmStatic
        fun finishWithResult(activity: AutoLoginActivity, checkUpApi: Boolean) = activity.finishWithResult(checkUpApi)

        // 자동로그인 키 저장 후 대기열(QuaviFen)을 통과하면: 저장된 정보로 로그인하고 결과를 돌려준다
        @JvmStatic
        fun startLogin(activity: AutoLoginActivity) {
            // The completion lambda always passes checkUpApi = true, but a result is set only when
            // isForSetting is true.
            AutoLoginRequest(activity, activity.prefs, activity.loginService) { finishWithResult(activity, true) }.execute()
        }
    }
}
