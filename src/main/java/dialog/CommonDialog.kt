package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * 앱 공통 알림 다이얼로그: 제목, 메시지, 확인/취소 버튼과 각 버튼의 동작
 */
class CommonDialog(
    val activity: Activity,
    val title: String?,
    val message: Int,
    val positiveText: Int,
    val positiveAction: Function0<*>?,
    val negativeText: Int,
    val negativeAction: Function0<*>?,
    val cancelable: Boolean,
    val dismissOnClick: Boolean
) {
    var dialog: AlertDialog? = null

    fun show() {
        val builder = AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
        if (title != null) builder.setTitle(title)
        builder.setPositiveButton(positiveText) { d, _ -> if (dismissOnClick) d.dismiss(); positiveAction?.invoke() }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText) { d, _ -> if (dismissOnClick) d.dismiss(); negativeAction?.invoke() }
        }
        dialog = builder.show()
    }
}
