/*
 * Runs an automatic login screen. onCreate inflates the layout, stores a decoded state value in
 * the presenter, reads launch flags from the starting intent and attaches the header, footer and
 * button listeners. performLogin, reached through the companion, shows a progress message, builds
 * a UUID nonce from a secure system setting and runs IntegrityGuard.verify. It then sends a
 * LoginRequest whose mprtsId is the presenter state set in onCreate and hands the response to
 * LoginCallback. finishWithResult returns a result to the caller only when the returnToSettings
 * flag from the intent is set; extra keys, the title and request values are rebuilt code point by
 * code point through GlyphCodec, using keys from runtime value sources.
 */
package com.belrelor.com.belrelor.isshopping.view

import analytics.ClickLogger
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import api.LoginRequest
import api.LoginService
import api.ServiceLocator
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.belrelor.shopping.R
import common.ActionClickListener
import common.CommonClickListener
import databinding.AutoLoginBinding
import handlers.ResultHandler
import login.LoginPresenter
import protection.CodePointReader
import protection.DualDecoder
import protection.GlyphCodec
import protection.IntegrityGuard
import protection.KeyTable
import protection.MaskDecoder
import protection.MixSource
import protection.OffsetSource
import protection.PairDecoder
import protection.SaltSource
import protection.SeedSource
import protection.ShiftSource
import protection.ShortKeyDecoder
import protection.TextDecoder
import ui.AutoLoginBaseActivity
import ui.LoginCallback
import ui.ViewClickListener
import unnamed.ResultContracts
import java.util.UUID

class AutoLoginActivity : AutoLoginBaseActivity() {

    private lateinit var binding: AutoLoginBinding

    /**
     * Holds the state stored in onCreate, which performLogin reads back and sends as the request's
     * mprtsId.
     */
    lateinit var viewModel: LoginPresenter

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    private lateinit var loginService: LoginService

    private var isFromSignUp = false

    /**
     * Read from the launch intent; finishWithResult does nothing unless it is true.
     */
    private var returnToSettings = false

    private var isAutoLogin = false


    /**
     * Non-private getters expose the lateinit binding and presenter outside the class; reading
     * either before it is assigned throws UninitializedPropertyAccessException.
     */
    val binding_: AutoLoginBinding
        get() = binding

    val viewModel_: LoginPresenter
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached, so the root must be passed to setContentView;
        // binding has to be assigned here before binding_ is read anywhere.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_auto_login, null, false)
        setContentView(binding_.root)

        // Each of the two SaltSource reads is paired with its own constant, so the call order
        // matters; xor then toShort keeps the low 16 bits, sign-extended, as a decode key.
        val stateKeyA = SaltSource.value()
        val stateKeyB = SaltSource.value()
        viewModel_.setState(
            TextDecoder.decodePair(
                "",
                (stateKeyA xor 0xffff947e.toInt()).toShort(),
                (stateKeyB xor 0xffff9063.toInt()).toShort()
            )
        )

        // Created here and used only by performLogin, so login must not run before onCreate has
        // finished.
        loginService = ServiceLocator.getInstance().create(LoginService::class.java) as LoginService

        isAutoLogin = intent.getBooleanExtra(
            ShortKeyDecoder.decode("", (MixSource.value() xor 0xffffd157.toInt()).toShort()),
            false
        )

        // Extra key decoded at runtime; the flag itself is not kept
        val flagBase = (OffsetSource.value() xor 0xffffc12d.toInt()).toShort().toInt()
        val flagStep = (OffsetSource.value() xor 0xfffff60d.toInt()).toShort().toInt()
        val flagCodes = IntArray("".length)
        val flagReader = CodePointReader("")
        var flagLength = 0
        // Each code point is decoded by its codec, reduced by (index * step) xor base, then
        // re-encoded; for example index 2, step 3 and base 5 give 6 xor 5 = 3 to subtract. The
        // length counter marks the filled prefix that the String uses.
        while (flagReader.hasNext()) {
            val codePoint = flagReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            flagCodes[flagLength] = codec.encode(decoded - ((flagLength * flagStep) xor flagBase))
            flagLength++
        }
        intent.getBooleanExtra(String(flagCodes, 0, flagLength), false)

        isFromSignUp = intent.getBooleanExtra(
            MaskDecoder.decode("", (OffsetSource.value() xor 0xffffb1f1.toInt()).toShort()),
            false
        )

        // Extra key decoded at runtime
        val settingsBase = (SaltSource.value() xor 0xffff8617.toInt()).toShort().toInt()
        val settingsStep = (SaltSource.value() xor 0xffff8add.toInt()).toShort().toInt()
        val settingsCodes = IntArray("".length)
        val settingsReader = CodePointReader("")
        var settingsLength = 0
        // Adds base + index + step to each decoded code point; with base 4, step 1 and index 2 the
        // shift is 7.
        while (settingsReader.hasNext()) {
            val codePoint = settingsReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            settingsCodes[settingsLength] = codec.encode(settingsBase + settingsLength + decoded + settingsStep)
            settingsLength++
        }
        returnToSettings = intent.getBooleanExtra(String(settingsCodes, 0, settingsLength), false)

        val activityResultContract = ResultContracts.StartForResult()
        // Registration happens in onCreate because AndroidX requires result launchers to be
        // registered before the activity is started.
        val resultLauncher = registerForActivityResult(activityResultContract, ResultHandler(9, this))

        this.resultLauncher = resultLauncher

        val binding = binding_

        // Title text decoded at runtime
        val titleSeed = (SeedSource.value() xor 0x2cb9).toShort().toInt()
        val titleCodes = IntArray("".length)
        val titleReader = CodePointReader("")
        var titleLength = 0
        while (titleReader.hasNext()) {
            val codePoint = titleReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // Subtracts three times the seed plus the index; seed 2 at index 1 subtracts 7.
            titleCodes[titleLength] = codec.encode(decoded - (titleSeed + titleSeed + titleSeed + titleLength))
            titleLength++
        }
        binding.header.titleText.text = String(titleCodes, 0, titleLength)
        // The back and primary buttons share ViewClickListener and are told apart by mode
        // DEFAULT_MODE or 1.
        binding.header.backButton.setOnClickListener(ViewClickListener(this, DEFAULT_MODE))
        (binding_.footer.button as AppCompatButton).setOnClickListener(ActionClickListener(8, this))
        binding.secondaryButton.setOnClickListener(CommonClickListener(6, this))

        binding.primaryButton.setOnClickListener(ViewClickListener(this, 1))
    }

    private fun performLogin() {
        // Argument decoded at runtime
        val progressSeed = (SeedSource.value() xor 0x3b0c).toShort().toInt()
        val progressCodes = IntArray("".length)
        val progressReader = CodePointReader("")
        var progressLength = 0
        while (progressReader.hasNext()) {
            val codePoint = progressReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // The key cycles through KeyTable.TABLE by index modulo its size, is xored with twice
            // the seed plus the index and is added to the decoded code point; with a 4-entry
            // table, index 5 uses entry 1.
            val key = KeyTable.TABLE[progressLength % KeyTable.TABLE.size].toInt()
            val mask = key xor (progressSeed + progressSeed + progressLength)
            progressCodes[progressLength] = codec.encode(mask + decoded)
            progressLength++
        }
        showProgress(String(progressCodes, 0, progressLength))

        // Settings key decoded at runtime
        val resolver = contentResolver
        val settingBase = (MixSource.value() xor 0xffff9a6c.toInt()).toShort().toInt()
        // inv() flips all bits before toShort, whereas the base key uses xor alone.
        val settingStep = (MixSource.value() xor 0x1e10).inv().toShort().toInt()
        val settingCodes = IntArray("".length)
        val settingReader = CodePointReader("")
        var settingLength = 0
        while (settingReader.hasNext()) {
            val codePoint = settingReader.next()
            val codec = GlyphCodec.of(codePoint)
            settingCodes[settingLength] = codec.encode(settingBase + settingLength + codec.decode(codePoint) + settingStep)
            settingLength++
        }
        // The setting's hashCode, widened to Long, becomes the UUID's high 64 bits and the fixed
        // constant its low bits, so equal setting values give equal nonces.
        val tempGuid = Settings.Secure.getString(
            resolver,
            String(settingCodes, 0, settingLength)
        ).hashCode().toLong()
        val tempNonce = UUID(tempGuid, -905839116L)
        val nonce = tempNonce.toString()

        // Reads back the state stored in onCreate.
        val nonceIssuanceTime =
            viewModel_.getState()
        val application = ShpApplication.instance
        // Runs before any request value is decoded or sent.
        IntegrityGuard.verify()

        // Request values decoded at runtime
        val lgnDvOffset = (OffsetSource.value() xor 0xffffb959.toInt()).toShort().toInt()
        val lgnDvCodes = IntArray("".length)
        val lgnDvReader = CodePointReader("")
        var lgnDvLength = 0
        while (lgnDvReader.hasNext()) {
            val codePoint = lgnDvReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            // Adds (index xor offset) to the decoded code point; offset 1 at index 3 adds 2.
            lgnDvCodes[lgnDvLength] = codec.encode((lgnDvLength xor lgnDvOffset) + decoded)
            lgnDvLength++
        }
        val bsopLgnDvCd = String(lgnDvCodes, 0, lgnDvLength)

        val svcSeed = (SeedSource.value() xor 0x66c4).toShort().toInt()
        val svcStep = (SeedSource.value() xor 0x1da1).toShort().toInt()
        val svcCodes = IntArray("".length)
        val svcReader = CodePointReader("")
        var svcLength = 0
        while (svcReader.hasNext()) {
            val codePoint = svcReader.next()
            val codec = GlyphCodec.of(codePoint)
            val decoded = codec.decode(codePoint)
            val key = KeyTable.TABLE[svcLength % KeyTable.TABLE.size].toInt()
            // Same table-cycling scheme as the progress text, except that the index is scaled by
            // svcStep.
            val mask = key xor (svcSeed + svcSeed + svcLength * svcStep)
            svcCodes[svcLength] = codec.encode(mask + decoded)
            svcLength++
        }
        val bsopSvcCntrNb = String(svcCodes, 0, svcLength)

        val plctSnsrUseYn = TextDecoder.decode("", (ShiftSource.value() xor 0xffff9ec2.toInt()).toShort())
        // The two SaltSource reads are again paired with their constants in call order.
        val sthdYn = PairDecoder.decode(
            "",
            (SaltSource.value() xor 0xffff86e4.toInt()).toShort(),
            (SaltSource.value() xor 0xffffc5aa.toInt()).toShort()
        )

        val loginRequest = LoginRequest(
            bsopLgnDvCd = bsopLgnDvCd,
            bsopLgnId = nonce,
            bsopSvcCntrNb = bsopSvcCntrNb,
            plctSnsrUseYn = plctSnsrUseYn,
            mprtsId = nonceIssuanceTime,
            sthdYn = sthdYn
        )
        loginRequest.toString()

        // The call is asynchronous: LoginCallback receives the result, while the click log below
        // is written right after subscribing, not after the response.
        loginService.login(loginRequest).subscribe(LoginCallback(this))
        val loginLog = resources.getString(R.string.click_code_app_btn_login)
        ClickLogger.log(loginLog)
    }


    /**
     * Shows a short toast with a custom layout whose message view is filled with the given text.
     */
    fun showToast(message: String) {
        val layout = layoutInflater.inflate(
            R.layout.layout_toast,
            findViewById<ViewGroup>(R.id.toast_design_root)
        )

        val tvMessage = layout.findViewById<TextView>(R.id.toast_msg).apply {
            text = message
        }

        val resourceInt = Toast(applicationContext)
        resourceInt.duration = Toast.LENGTH_SHORT
        resourceInt.view = layout
        resourceInt.show()
    }

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun finishWithResult(autoLoginActivity: AutoLoginActivity, result: Boolean) {
            if (autoLoginActivity.returnToSettings == true) {
                val intent = Intent(
                    autoLoginActivity,
                    AppSettingMemberActivity::class.java
                )
                // Extra key decoded at runtime
                val resultSeed = (SeedSource.value() xor 0x137c).toShort().toInt()
                val resultCodes = IntArray("".length)
                val resultReader = CodePointReader("")
                var resultLength = 0
                while (resultReader.hasNext()) {
                    val codePoint = resultReader.next()
                    val codec = GlyphCodec.of(codePoint)
                    val decoded = codec.decode(codePoint)
                    // Adds twice the seed plus the index; seed 3 at index 2 adds 8.
                    resultCodes[resultLength] = codec.encode(resultSeed + resultSeed + resultLength + decoded)
                    resultLength++
                }
                intent.putExtra(String(resultCodes, 0, resultLength), result)
                val shiftA = ShiftSource.value()
                val shiftB = ShiftSource.value()
                intent.putExtra(
                    DualDecoder.decode(
                        "",
                        (shiftA xor 0xfffff046.toInt()).toShort(),
                        (shiftB xor 0x1968).inv().toShort()
                    ),
                    true
                )
                autoLoginActivity.setResult(-1, intent)
                // Skips finish when the activity is already finishing.
                if (!autoLoginActivity.isFinishing) {
                    autoLoginActivity.finish()
                }
            }
        }

        @JvmStatic
        fun performLogin(autoLoginActivity: AutoLoginActivity) {
            autoLoginActivity.performLogin()
        }
    }
}
