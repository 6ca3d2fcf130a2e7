/*
 * A touch listener for the password field on the SCID login screen. On finger lift over an
 * EditText it clears the field, refreshes the activity's password state and opens the secure
 * keypad for that field. Every event is then passed on to the activity's own onTouchEvent.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belrelor.shopping.view.SCIDLoginActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 보안 키패드 호출 터치 리스너
 */
public final class PasswordTouchListener implements View.OnTouchListener {
    public final SCIDLoginActivity activity;

    public PasswordTouchListener(SCIDLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = SCIDLoginActivity.defaultCode;
        SCIDLoginActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");

        // Action 1 is MotionEvent.ACTION_UP, so the keypad opens once per tap rather than on press
        // or move.
        if (motionEvent.getAction() == 1) {
            EditText editText;

            // Any view that is not an EditText is ignored apart from the final forwarding.
            if (view instanceof EditText) {
                editText = (EditText) view;
            } else {
                editText = null;
            }

            if (editText != null) {
                // The field is cleared before updatePasswordState so that the activity sees an
                // empty password when the keypad opens.
                editText.setText("");
                activity.updatePasswordState();
                activity.showSecureKeypad(editText, true);
            }
        }

        // The return value comes from the activity's onTouchEvent for every action, not only for
        // lift events.
        return activity.onTouchEvent(motionEvent);
    }
}
