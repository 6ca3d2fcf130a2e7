/*
 * Calls the activity's updatePasswordState when the focusable ID field holds exactly 12
 * characters.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrelor.shopping.view.SCIDLoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginIdWatcher implements TextWatcher {

    public final SCIDLoginActivity activity;

    public LoginIdWatcher(SCIDLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change that leaves exactly 12 characters, including deleting back down to
        // 12; String.valueOf turns a null s into "null", and the later null check still stops it.
        if (this.activity.getBinding().idInput.isFocusable()
                && !Intrinsics.areEqual(String.valueOf(s), (Object)"") && s != null && s.length() == 12) {
            this.activity.updatePasswordState();
        }
    }
}
