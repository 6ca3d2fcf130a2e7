package app.base

import android.view.View
import com.belrelor.shopping.view.NonMemberGuidedActivity

/**
 * The non-member guide's title-bar back button (imported as com.google.android.material.datepicker.r_2(8, this) in
 * NonMemberGuidedActivity; missing from the first commit): the screen's plain back-press, through the activity's
 * super accessor.
 */
class GuideBackClickListener(kind: Int, private val activity: NonMemberGuidedActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        NonMemberGuidedActivity.callSuperBackPressed(activity)
    }
}
