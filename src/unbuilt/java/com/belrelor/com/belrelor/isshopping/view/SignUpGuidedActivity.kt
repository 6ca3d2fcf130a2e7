/*
 * Shows the sign-up guide screen: onCreate inflates the view binding, sets the title, and passes
 * this activity to the back and next click listeners. The companion method lets outside code reach
 * the base back handling through the private helper.
 */
package com.belrelor.com.belrelor.isshopping.view

import ac.ActivitySignupGuideBinding
import android.os.Bundle
import bc.ButtonClickListener
import bc.NextClickListener
import com.belrelor.shopping.R
import vb.BaseActivity

class SignUpGuidedActivity : BaseActivity() {

    /**
     * Assigned only in onCreate, so reading it earlier throws.
     */
    lateinit var binding: ActivitySignupGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.topBar.txtTitle.text = getString(R.string.sign_up_guide_text)
        binding.topBar.btnGoBack.setOnClickListener(ButtonClickListener(7, this))
        binding.btnNext.setOnClickListener(NextClickListener(10, this))
    }
    private fun superOnBackPressed() { super.onBackPressed() }
    override fun onBackPressed() { super.onBackPressed() }

    companion object {
        // Lets the click listeners reach the base class's back handling.
        @JvmStatic
        fun callSuperOnBackPressed(activity: SignUpGuidedActivity) {
            activity.superOnBackPressed()
        }
    }
}
