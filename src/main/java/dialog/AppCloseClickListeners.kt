package dialog

import android.view.View
import app.dto.AppImageItem

/**
 * The app-close sheet's "cancel" text (imported as listener.LoginButtonListener(3, dialog); missing from the first
 * commit): closes the sheet and stays in the app.
 */
class CloseSheetClickListener(kind: Int, private val dialog: AppCloseDialog) : View.OnClickListener {
    override fun onClick(view: View?) = dialog.dismiss()
}

/**
 * A promotion image of the app-close sheet (missing from the first commit): hands its link to the sheet's
 * CancelListener (the web shell loads it) and closes the sheet.
 */
class AppCloseImageClickListener(private val dialog: AppCloseDialog, private val item: AppImageItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        val listener = dialog.onDismissCallback
        if (listener != null) listener.callback(item.getLinkUrl()) else dialog.dismiss()
    }
}
