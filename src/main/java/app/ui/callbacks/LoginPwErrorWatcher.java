/*
 * Shows or hides the password error text as the password field changes, and recolors only the
 * underline. Non-empty text makes the error visible and parses the activity's errorMessage field
 * as the underline color. Empty or null text hides the error and restores #111111.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.belrelor.shopping.view.SCIDLoginActivity;
import kotlin.jvm.internal.Intrinsics;

import app.binding.LoginBinding;

public final class LoginPwErrorWatcher implements TextWatcher {

    public final SCIDLoginActivity activity;

    public LoginPwErrorWatcher(SCIDLoginActivity activity) {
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

        if (s != null && !Intrinsics.areEqual(s.toString(), (Object)"") && s.length() > 0) {
            this.activity.getBinding().pwErrorText.setVisibility(0);
            LoginBinding binding = this.activity.getBinding();
            // Color.parseColor throws IllegalArgumentException when errorMessage is not a valid
            // color string.
            int parseColor = Color.parseColor(this.activity.errorMessage);
            binding.pwUnderline.setBackgroundColor(parseColor);
        } else {
            this.activity.getBinding().pwErrorText.setVisibility(4);
            LoginBinding binding = this.activity.getBinding();
            int parseColor = Color.parseColor("#111111");
            binding.pwUnderline.setBackgroundColor(parseColor);
        }

    }
}
