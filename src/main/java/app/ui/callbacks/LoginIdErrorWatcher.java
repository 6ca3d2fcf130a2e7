/*
 * Toggles the ID field's error styling as its text changes. Any non-empty text shows the error
 * text and colors the input and its underline #E60000. Empty or null text hides the error text and
 * restores #111111.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.belrelor.shopping.view.SCIDLoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginIdErrorWatcher implements TextWatcher {

    public final SCIDLoginActivity activity;

    public LoginIdErrorWatcher(SCIDLoginActivity activity) {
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

        // The empty-string and length checks both reject ""; a null s also falls through to the
        // else branch.
        if (s != null && !Intrinsics.areEqual(s.toString(), (Object)"") && s.length() > 0) {
            // 0 is View.VISIBLE; the 4 below is View.INVISIBLE, which hides the text but keeps its
            // layout space.
            this.activity.getBinding().idErrorText.setVisibility(0);

            this.activity.getBinding().idInput.setTextColor(Color.parseColor("#E60000"));
            this.activity.getBinding().idUnderline.setBackgroundColor(Color.parseColor("#E60000"));
        } else {
            this.activity.getBinding().idErrorText.setVisibility(4);

            this.activity.getBinding().idInput.setTextColor(Color.parseColor("#111111"));
            this.activity.getBinding().idUnderline.setBackgroundColor(Color.parseColor("#111111"));
        }

    }
}
