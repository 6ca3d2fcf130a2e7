/*
 * Shows a guide screen for non-members: onCreate inflates the layout, sets the header title from a
 * string resource and attaches listeners to the back and primary buttons. The companion lets
 * outside code run the base back handling through a private helper.
 */
package com.belrelor.com.belrelor.isshopping.view

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.belrelor.shopping.R
import common.BaseActivity
import common.CommonClickListener
import databinding.NonMemberGuidedBinding
import listener.ButtonClickListener

class NonMemberGuidedActivity : BaseActivity() {
    private lateinit var binding: NonMemberGuidedBinding

    /**
     * Only delegates to the base handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated detached, so its root is set as the content view right after, and binding must
        // be assigned before the header is touched.
        val n1 = DataBindingUtil.inflate<NonMemberGuidedBinding>(
            layoutInflater,
            R.layout.activity_non_member_guided, null, false
        )

        this.binding = n1

        setContentView(n1.root)

        this.binding.header.titleText.text = getString(R.string.sign_up__non_member_guide_text)

        // The back and primary buttons use different listener classes, with codes 7 and 4.
        this.binding.header.backButton.setOnClickListener(CommonClickListener(7, this))
        this.binding.primaryButton.setOnClickListener(ButtonClickListener(4, this))
    }

    // Lets the companion bypass this class's onBackPressed override
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Static entry that reaches the base onBackPressed through superOnBackPressed.
         */
        @JvmStatic
        fun callSuperOnBackPressed(nonMemberGuidedActivity: NonMemberGuidedActivity) {
            nonMemberGuidedActivity.superOnBackPressed()
        }
    }
}
