/*
 * When the dialog is shown, finds the bottom sheet container inside the BottomSheetDialog and
 * makes it transparent. It then sets the container's height to heightPercent of the host
 * activity's display height and expands it. It relies on the dialog being a BottomSheetDialog and
 * on the fragment's context being an Activity.
 */
package dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belrelor.shopping.R

class SheetShowListener(private val listener: AppCloseDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheetBehaviourView: View =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as View
        bottomSheetBehaviourView.let { sheet ->
            sheet.setBackgroundColor(Color.TRANSPARENT)
            val behaviour = BottomSheetBehavior.from(sheet)
            val layoutParams = sheet.layoutParams
            val displayMetrics = DisplayMetrics()
            (listener.context as Activity?)!!.apply {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                // The multiplication happens before the integer division, for example 2000 * 60 /
                // 100 = 1200 px.
                layoutParams.height = displayMetrics.heightPixels * listener.heightPercent / 100
            }

            sheet.layoutParams = layoutParams
            // Expanding makes the sheet open at the full height set above instead of a peek
            // height.
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
