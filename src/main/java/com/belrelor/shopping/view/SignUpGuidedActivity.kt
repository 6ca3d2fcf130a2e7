/*
 * Shows the sign-up guide screen: onCreate inflates the layout, sets the title to
 * R.string.sign_up_guide_text, and wires the close and confirm buttons to onBackPressed.
 */
package com.belrelor.shopping.view

import android.os.Bundle

import app.base.BaseActivity
import com.belrelor.shopping.R
import app.binding.SignUpGuideBinding
import java.lang.reflect.InvocationTargetException

class SignUpGuidedActivity : BaseActivity() {
    private lateinit var binding: SignUpGuideBinding

    companion object {
        const val UNSET_VALUE = 0
        private fun SignUpGuidedActivity.handleBack() {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignUpGuideBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // Reads the guide text through a method resolved by reflection
        val textMethod = Class.forName("android.content.Context").getMethod("getString", Int::class.javaPrimitiveType)
        val text = try {
            textMethod.isAccessible = true
            textMethod.invoke(this, R.string.sign_up_guide_text)
        } catch (e: InvocationTargetException) {
            // Rethrows the exception getString itself threw; a null cause becomes a
            // NullPointerException.
            throw e.cause!!
        }
        // invoke returns Object, so the cast restores the String that getString produced.
        binding.titleBar.titleText.text = text as String?
        binding.titleBar.closeButton.setOnClickListener {
            handleBack()
        }
        binding.confirmButton.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
