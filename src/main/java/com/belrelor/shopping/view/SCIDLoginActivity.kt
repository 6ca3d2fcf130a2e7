package com.belrelor.com.belrelor.isshopping.view

import ac.ActivityScidLoginBinding
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.belrelor.com.belrelor.isshopping.SCWebViewActivity
import com.belrelor.com.belrelor.isshopping.application.ShpApplication
import com.belrelor.shopping.R
import ec.LoginRequest
import ec.LoginService
import ec.RetrofitClient
import ic.ClickLogger
import kf.Aq
import kf.BU
import kf.Bh
import kf.Fq
import kf.KeypadInputListener
import kf.LoginInfoHandler
import kf.QH
import kf.QR
import kf.Qe
import kf.XH
import kf.XZ
import kf.Xe
import kf.Yv
import kf.ZC
import kf.Ze
import kf.cq
import kf.qe_2
import kf.uZ
import kf.ue_2
import kf.vh_2
import kf.xe_2
import kf.zc_2
import nc.ApiCallback
import oc.BaseActivity
import oc.KeypadVisibilityListener
import oc.LoginResponseCallback
import oc.ViewFocusListener
import oc.ViewTouchListener
import rb.c0_2
import rb.k1_2
import rb.v0
import rb.y0_2
import zb.AppToolbar
import java.nio.charset.Charset

class SCIDLoginActivity : BaseActivity() {

    var extraFlag = false
    lateinit var loginHelper: mc.c
    lateinit var loginService: LoginService
    lateinit var toolbar: AppToolbar
    lateinit var binding: ActivityScidLoginBinding
    var useFingerLogin = false

    @SuppressLint("ClickableViewAccessibility")
    val touchListener = ViewTouchListener(this, 1)

    var focusListener = ViewFocusListener(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewBinding 초기화
        binding = ActivityScidLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val titleKey = Aq.qq()
        toolbar.setTitle(zc_2.dq("", ((titleKey or 0x753a) and (titleKey.inv() or 30010.inv())).toShort()))

        loginService = RetrofitClient.getInstance().b(LoginService::class.java) as LoginService
        // Intent Extras 처리
        extraFlag = intent.getBooleanExtra(run {
            val keyBase = Aq.qq()
            val key = ((17773.inv() and keyBase) or (keyBase.inv() and 0x456d)).toShort().toInt()
            val codePoints = IntArray("".length)
            val reader = Bh("")
            var index = 0
            while (reader.qR()) {
                val codePoint = reader.wo()
                val decoder = uZ.qq(codePoint)
                val value = decoder.EO(codePoint)
                codePoints[index] = decoder.uO(key + index + value)
                index++
            }
            String(codePoints, 0, index)
        }, false)
        val secondKey = (QH.qq() xor 0xd2b).toShort()
        val secondBase = QH.qq()
        intent.getBooleanExtra(
            Ze.kq("", secondKey, ((secondBase or 0x7dd2) and (secondBase.inv() or 32210.inv())).toShort()),
            false
        )
        val fingerKey1 = QH.qq()
        val fingerKey2 = QH.qq()
        useFingerLogin = intent.getBooleanExtra(
            Qe.nq(
                "",
                ((fingerKey1 or 0x626e) and (fingerKey1.inv() or 25198.inv())).toShort(),
                ((10988.inv() and fingerKey2) or (fingerKey2.inv() and 0x2aec)).toShort()
            ),
            false
        )

        loginService.requestInitInfo().z(ApiCallback(LoginInfoHandler(this), this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 최초 한 번만 정리
        if (!lc.c.c_3) {
            ob.g_2.b()
            lc.c.c_3 = true
        }
    }

    override fun onBackPressed() {
        if (this::loginHelper.isInitialized) {
            if ((loginHelper.v?.visibility ?: View.GONE) == View.VISIBLE) {
                loginHelper.c()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * 아이디 입력 검증
     */
    fun isIdValid(): Boolean {
        val length = binding.etId.length()
        var valid = false
        if (length == 0) {
            val messageKey = QR.qq()
            val message = zc_2.aq(
                "",
                (((-10599).inv() and messageKey) or (messageKey.inv() and 0x2966.inv())).toShort()
            )
            val colorKey = QH.qq()
            showMessage(
                binding.etId,
                binding.txtIdProbNum,
                binding.txtIdNumber,
                message,
                true,
                BU.cq("", ((13013.inv() and colorKey) or (colorKey.inv() and 0x32d5)).toShort())
            )
        } else if (length in 1..5) {
            val message = run {
                val keyBase = XZ.qq()
                val key = ((keyBase or 0xffffed32.toInt()) and (keyBase.inv() or (-4814).inv())).toShort().toInt()
                val stepBase = XZ.qq()
                val step = (((-16783).inv() and stepBase) or (stepBase.inv() and 0x418e.inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    val value = decoder.EO(codePoint)
                    val table = zc_2.qq
                    val mixed = (key + key + index * step) xor table[index % table.size].toInt()
                    codePoints[index] = decoder.uO(mixed + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            val colorKey = QR.qq()
            showMessage(
                binding.etId,
                binding.txtIdProbNum,
                binding.txtIdNumber,
                message,
                true,
                Ze.Oq("", ((colorKey or 0xfffff1cb.toInt()) and (colorKey.inv() or (-3637).inv())).toShort())
            )
        } else {
            clearMessage(this, binding.etId, binding.txtIdProbNum, binding.txtIdNumber)
            valid = true
        }
        return valid
    }

    /**
     * 비밀번호 입력 검증
     */
    fun isPasswordValid(): Boolean {
        val length = binding.etPw.length()
        var valid = false
        if (length == 0) {
            val messageKey = QH.qq()
            val message = qe_2.oq("", ((15713.inv() and messageKey) or (messageKey.inv() and 0x3d61)).toShort())
            val colorKey1 = ZC.qq()
            val colorKey2 = ZC.qq()
            showMessage(
                binding.etPw,
                binding.txtPwProbNum,
                binding.txtPwNumber,
                message,
                true,
                Xe.Zq(
                    "",
                    ((colorKey1 or 0xffffe784.toInt()) and (colorKey1.inv() or (-6268).inv())).toShort(),
                    ((colorKey2 or 0xffffd4ca.toInt()) and (colorKey2.inv() or (-11062).inv())).toShort()
                )
            )
        } else if (length in 1..5) {
            val message = run {
                val keyBase = QR.qq()
                val key = ((keyBase or 0xffffd413.toInt()) and (keyBase.inv() or (-11245).inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    val value = decoder.EO(codePoint)
                    codePoints[index] = decoder.uO(value - (key + key + index))
                    index++
                }
                String(codePoints, 0, index)
            }
            val color = run {
                val keyBase = cq.qq()
                val key = ((keyBase or 0xfffffe95.toInt()) and (keyBase.inv() or (-363).inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    val value = decoder.EO(codePoint)
                    codePoints[index] = decoder.uO(key + key + key + index + value)
                    index++
                }
                String(codePoints, 0, index)
            }
            showMessage(binding.etPw, binding.txtPwProbNum, binding.txtPwNumber, message, true, color)
        } else {
            clearMessage(this, binding.etPw, binding.txtPwProbNum, binding.txtPwNumber)
            valid = true
        }
        return valid
    }

    /**
     * 키보드 표시
     */
    fun showKeyboard(target: AppCompatEditText?) {
        val serviceKey1 = ZC.qq()
        val serviceKey2 = ZC.qq()
        val serviceName = BU.Dq(
            "",
            ((serviceKey1 or 0xffff95ba.toInt()) and (serviceKey1.inv() or (-27206).inv())).toShort(),
            ((serviceKey2 or 0xffffa80d.toInt()) and (serviceKey2.inv() or (-22515).inv())).toShort()
        )
        if (target == null) {
            val focusedView = currentFocus
            if (focusedView is EditText) {
                val manager = getSystemService(serviceName) as InputMethodManager
                focusedView.requestFocus()
                manager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            val manager = getSystemService(serviceName) as InputMethodManager
            target.requestFocus()
            manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun hideKeyboard() {
        loginHelper.c()
        val focusedView = currentFocus
        if (focusedView is EditText) {
            if (focusedView.isEnabled) {
                focusedView.clearFocus()
            }
            val serviceKey1 = vh_2.qq()
            val serviceKey2 = vh_2.qq()
            val manager = getSystemService(
                ue_2.Xq(
                    "",
                    (((-22782).inv() and serviceKey1) or (serviceKey1.inv() and 0x58fd.inv())).toShort(),
                    (((-28934).inv() and serviceKey2) or (serviceKey2.inv() and 0x7105.inv())).toShort()
                )
            ) as InputMethodManager
            manager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {

        /**
         * 로그인 요청
         */
        @JvmStatic
        fun submitLogin(activity: SCIDLoginActivity) {
            activity.showLoading(run {
                val key = (QR.qq() xor 0xffff8c3d.toInt()).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    val value = decoder.EO(codePoint)
                    val table = zc_2.qq
                    codePoints[index] = decoder.uO(value - (table[index % table.size].toInt() xor (key + index)))
                    index++
                }
                String(codePoints, 0, index)
            })

            val helper = activity.loginHelper
            // 키패드로 입력된 비밀번호 데이터 (없으면 빈 문자열)
            val encryptedData = (helper.A[activity.binding.etPw] as mc.a_2?)?.d ?: ""
            val username = activity.binding.etId.text.toString()
            Fq.dq()
            val typeKey = ZC.qq()
            val reqLoginData = LoginRequest(
                username = username,
                password = encryptedData,
                loginType = BU.Dq(
                    "",
                    (((-10261).inv() and typeKey) or (typeKey.inv() and 0x2814.inv())).toShort(),
                    (ZC.qq() xor 0xffff899f.toInt()).toShort()
                ),
                channel = zc_2.qq("", (QH.qq() xor 0x3d31).toShort()),
                osType = qe_2.oq("", (XZ.qq() xor 0xffffa0d3.toInt()).toShort()),
            )
            reqLoginData.toString()

            activity.loginService.login(reqLoginData).z(LoginResponseCallback(activity))
            ClickLogger.log(Fq.qq().resources.getString(R.string.click_code_app_btn_login))

            // 요청 후 비밀번호 입력 초기화
            activity.binding.etPw.setText("")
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
            val colorKey = vh_2.qq()
            showMessage(
                et,
                probLabel,
                underline,
                "",
                false,
                ue_2.vq("", (((-28).inv() and colorKey) or (colorKey.inv() and 0x1b.inv())).toShort())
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
            if (showLabel) {
                probLabel.visibility = View.VISIBLE
            } else {
                probLabel.visibility = View.INVISIBLE
            }

            // UI 색상 변경
            targetInput.setTextColor(Color.parseColor(colorAction))
            underline.setBackgroundColor(Color.parseColor(colorAction))
        }

        @JvmStatic
        fun closeCertification(activity: SCIDLoginActivity, flag: Boolean) {

            val intent =
                Intent(activity, if (activity.useFingerLogin) FingerLoginActivity::class.java else AutoLoginActivity::class.java)

            // Intent Extras 설정
            intent.putExtra(run {
                val key = (QH.qq() xor 0x47b2).toShort().toInt()
                val step = (QH.qq() xor 0x66b6).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    val value = decoder.EO(codePoint)
                    val table = zc_2.qq
                    codePoints[index] = decoder.uO(value - (table[index % table.size].toInt() xor (index * step + key)))
                    index++
                }
                String(codePoints, 0, index)
            }, flag)

            if (activity.useFingerLogin) {
                intent.putExtra(run {
                    val keyBase = cq.qq()
                    val key = (((-30149).inv() and keyBase) or (keyBase.inv() and 0x75c4.inv())).toShort().toInt()
                    val offsetBase = cq.qq()
                    val offset = ((offsetBase or 0xffffc6be.toInt()) and (offsetBase.inv() or (-14658).inv())).toShort().toInt()
                    val codePoints = IntArray("".length)
                    val reader = Bh("")
                    var index = 0
                    while (reader.qR()) {
                        val codePoint = reader.wo()
                        val decoder = uZ.qq(codePoint)
                        codePoints[index] = decoder.uO(decoder.EO(codePoint) - (key + index) - offset)
                        index++
                    }
                    String(codePoints, 0, index)
                }, true)
            }

            // 결과 반환 및 액티비티 종료
            activity.setResult(Activity.RESULT_OK, intent)
            if (!activity.isFinishing) {
                activity.finish()
            }
        }

        @JvmStatic
        fun setupLoginHelper(activity: SCIDLoginActivity) {
            val helper = mc.c(activity)
            activity.loginHelper = helper
            helper.t = tb.a_2.u(50, helper.a).toInt()

            // 키패드 표시 상태 콜백 설정
            activity.loginHelper.C = KeypadVisibilityListener(activity)
        }
    }

    fun onFocusChanged(hasFocus: Boolean, view: EditText) {
        if (hasFocus) {
            val helper = loginHelper
            val inputListener = KeypadInputListener(this, view)

            // 이미 키패드가 보이는 상태라면 먼저 숨김
            if ((helper.v?.visibility ?: View.GONE) == View.VISIBLE) {
                helper.a()
            }

            val current = helper.A[view] as mc.a_2?
            if (current != null) {
                helper.A[view] = mc.a_2(current.a)
            }

            // 입력 필드 설정
            helper.x = 20
            view.inputType = InputType.TYPE_NULL
            helper.z = view
            helper.u = helper.b(view).toByteArray(Charset.defaultCharset())

            // 키패드 표시
            helper.B = inputListener
            inputListener.invoke(0, "")

            // KeyPad 객체 생성 및 초기화
            val keypadConfig = k1_2().apply {
                val inflaterKey = XH.qq()
                val inflater = (helper.a as Activity).getSystemService(
                    c0_2.a(BU.cq("", ((24193.inv() and inflaterKey) or (inflaterKey.inv() and 0x5e81)).toShort()))
                ) as LayoutInflater

                m = helper.u
                G = helper.w
                k = helper.x
                t = helper.l
                c = helper.q
                a = helper.h_2
                D = false
                g = 0
                p = helper.e
                b0 = helper.j
                r = false
                M = helper.t
                n = true

                // Activity의 resources와 관련된 작업
                val context = helper.a
                val keypadActivity = context as Activity
                val resources = context.resources
                val idKey = ZC.qq()
                val identifierName = y0_2.a(
                    xe_2.uq(
                        "",
                        (((-3460).inv() and idKey) or (idKey.inv() and 0xd83.inv())).toShort(),
                        (ZC.qq() xor 0xffffce41.toInt()).toShort()
                    )
                )
                val typeKey = Aq.qq()
                val locationView = keypadActivity.findViewById<View>(
                    resources.getIdentifier(
                        identifierName,
                        c0_2.a(Ze.Oq("", ((27276.inv() and typeKey) or (typeKey.inv() and 0x6a8c)).toShort())),
                        helper.a.packageName
                    )
                )
                helper.v = locationView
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
            helper.g = v0(helper.a, keypadConfig)
            helper.C?.invoke(true)
        } else {
            // 포커스를 잃을 때는 키패드 제거
            loginHelper.c()
        }
    }

    fun openWebView() {
        toolbar.reset()
        Intent(this, SCWebViewActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val url = ShpApplication.webUrl.toString()
            putExtra(run {
                val key = (ZC.qq() xor 0xffff9544.toInt()).toShort().toInt()
                val offsetBase = ZC.qq()
                val offset = (((-8750).inv() and offsetBase) or (offsetBase.inv() and 0x222d.inv())).toShort().toInt()
                val codePoints = IntArray("".length)
                val reader = Bh("")
                var index = 0
                while (reader.qR()) {
                    val codePoint = reader.wo()
                    val decoder = uZ.qq(codePoint)
                    codePoints[index] = decoder.uO(decoder.EO(codePoint) - (key + index) - offset)
                    index++
                }
                String(codePoints, 0, index)
            }, url)
            try {
                Yv.Cq()
            } catch (e: Exception) {
            }
        }.also { startActivity(it) }
    }
}
