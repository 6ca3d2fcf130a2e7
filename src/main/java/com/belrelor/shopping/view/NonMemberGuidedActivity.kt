/*
 * Builds a guide screen for users without membership. On creation it inflates the binding, shows
 * its root and fills in the guide text and two button listeners, and a back press goes to the
 * superclass. Both lifecycle overrides pass a fixed key to handle, which picks a branch from that
 * key's remainder modulo a value mixed from RandomSeed, so the branch that runs depends on that
 * seed. The companion's dispatchStatic uses the same scheme to reach the superclass back press
 * through superOnBackPressed.
 */
package com.belrelor.shopping.view

import android.os.Bundle
import app.base.BaseActivity
import app.base.ClickDispatcher as GuideClickListener
import app.binding.LoginNoMemberBindingBase as NonMemberGuidedBinding
import app.base.GuideBackClickListener
import com.belrelor.shopping.R
import app.startup.CharCodec
import app.startup.CharCursor
import app.startup.DispatchSeed as RandomSeed
import app.startup.RandomSource
import app.startup.SaltSource
import app.startup.StringDecoder
import java.lang.reflect.InvocationTargetException

class NonMemberGuidedActivity : BaseActivity() {

    /**
     * Assigned only in the creation branch of handle, so setup and anything reading it before that
     * branch runs throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NonMemberGuidedBinding

    // Picks the member body from the call key and a runtime seed.
    private fun handle(id: Int, vararg args: Any?): Any? {
        // Only remainders 3 and 4 do anything. Any other remainder falls to else and returns null
        // without acting.
        when (id % (0x6d7d84b9 xor RandomSeed.value())) {
            3 -> super.onBackPressed()
            4 -> {
                // The superclass creation runs first, then inflation and setContentView, and setup
                // comes last because it reads binding.
                super.onCreate(args[0] as Bundle?)
                binding = NonMemberGuidedBinding.inflate(layoutInflater)
                setContentView(binding.root)
                setup()
            }
            else -> return null
        }
        return null
    }

    /**
     * Lets other classes call handle with their own keys. The result is null in every branch.
     */
    fun dispatch(id: Int, vararg args: Any?): Any? = handle(id, *args)

    override fun onCreate(savedInstanceState: Bundle?) {
        handle(236160, savedInstanceState)
    }

    override fun onBackPressed() {
        handle(96113)
    }

    private fun setup() {
        val guideText = binding.guideLayout.guideText
        // The guide text is fetched through a reflective call whose class and method names are stored encoded.
        val firstSeed = RandomSource.value()
        // Each seed is mixed with fixed masks and cut to 16 bits. One gives the XOR key and the
        // other the per-index multiplier for the loop below.
        val xorKey = (((-16762).inv() and firstSeed) or (firstSeed.inv() and 0x4179.inv())).toShort()
        val secondSeed = RandomSource.value()
        val multiplier = ((secondSeed or 0xffff9681.toInt()) and (secondSeed.inv() or (-27007).inv())).toShort()
        val classChars = IntArray("\u005cgcobZ[#NX]aHO[\u0013\u001eHMQ8IK".length)
        val cursor = CharCursor("\u005cgcobZ[#NX]aHO[\u0013\u001eHMQ8IK")
        var length = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = CharCodec.of(code)
            // Each output character is its decoded value plus (index times multiplier) XOR key, so
            // the same input character maps differently at each position. length counts the
            // characters written.
            classChars[length] = codec.encode(((length * multiplier) xor xorKey.toInt()) + codec.decode(code))
            length++
        }
        // Throws ClassNotFoundException if the rebuilt name does not resolve to a class.
        val ownerClass = Class.forName(String(classChars, 0, length))
        val methodSeed = SaltSource.value()
        // Looks up a public method with one int parameter. Its name comes from StringDecoder,
        // keyed by a value mixed from SaltSource.
        val method = ownerClass.getMethod(
            StringDecoder.decode("ts\u0003c\u0005\u0004|\u0002|", (((-9458).inv() and methodSeed) or (methodSeed.inv() and 0x24f1.inv())).toShort()),
            Int::class.javaPrimitiveType
        )
        // invoke wraps anything the target throws in InvocationTargetException, and rethrowing the
        // cause hands the original error to the caller.
        val text = try {
            method.isAccessible = true
            method.invoke(this, R.string.sign_up__non_member_guide_text)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A non-String result throws ClassCastException here.
        guideText.text = text as String?
        binding.guideLayout.button.setOnClickListener(GuideBackClickListener(8, this))
        binding.actionButton.setOnClickListener(GuideClickListener(10, this))
    }

    /**
     * The companion cannot call super directly, so this wrapper exposes the superclass back press
     * to it.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT = 0
        const val STATE = DEFAULT

        @JvmStatic
        fun dispatchStatic(id: Int, vararg args: Any?): Any? {
            // Uses the same modulus as handle. Only remainder 2 acts, on the activity passed as
            // args[0].
            when (id % (0x6d7d84b9 xor RandomSeed.value())) {
                2 -> {
                    (args[0] as NonMemberGuidedActivity).superOnBackPressed()
                    return null
                }
            }
            return null
        }

        @JvmStatic
        fun callSuperBackPressed(activity: NonMemberGuidedActivity) {
            dispatchStatic(159270, activity)
        }
    }
}
