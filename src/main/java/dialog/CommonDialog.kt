package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * 앱 공통 알림 다이얼로그: 제목, 메시지, 확인/취소 버튼과 각 버튼의 동작
 */
class CommonDialog(
    val activity: Activity,
    val title: String?,
    val message: Any,
    val positiveText: Int,
    val positiveAction: Function0<*>?,
    val negativeText: Int,
    val negativeAction: Function0<*>?,
    val cancelable: Boolean,
    val dismissOnClick: Boolean
) {
    var dialog: AlertDialog? = null

    fun isShowing() = dialog?.isShowing == true

    fun show() {
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
        if (message is Int) builder.setMessage(message) else builder.setMessage(message.toString())
        if (title != null) builder.setTitle(title)
        builder.setPositiveButton(positiveText) { d, _ -> if (dismissOnClick) d.dismiss(); positiveAction?.invoke() }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText) { d, _ -> if (dismissOnClick) d.dismiss(); negativeAction?.invoke() }
        }
        dialog = builder.show()
    }

    /** 콜백에서 쓰는 생성 방식: 메시지(문자열 리소스 또는 문자열), 확인 버튼과 그 동작(listener) */
    class Builder(
        val activity: Activity,
        val title: String?,
        val message: Any?,
        val positiveText: Int?,
        var negativeAction: Function0<*>?,
        val negativeText: Int?,
        val flags: Int
    ) {
        @JvmField var listener: Function0<*>? = null

        /** Names the tamper dialogs (app.base.SecurityCheckDialog) give the button actions and flags. */
        @JvmField var onPositive: Function0<*>? = null
        @JvmField var onNegative: Function0<*>? = null
        @JvmField var nonCancelable = true
        @JvmField var dismissOnAction = true

        /** 회원 설정 화면의 생성 방식: 제목, 메시지, 확인/취소 버튼 모두 문자열 리소스 (AppSettingMemberActivity) */
        constructor(activity: Activity, title: Int, message: Int, positiveButton: Int, negativeButton: Int) :
            this(activity, activity.getString(title), message, positiveButton, null, negativeButton, 0)

        var positiveAction: Function0<*>?
            get() = listener
            set(value) { listener = value }

        fun build() = CommonDialog(activity, title, message ?: "", positiveText ?: android.R.string.ok, listener ?: onPositive,
            negativeText ?: 0, negativeAction ?: onNegative, !nonCancelable, dismissOnAction)
    }
}
