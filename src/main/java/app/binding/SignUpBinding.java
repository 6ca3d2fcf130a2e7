/*
 * Binds the sign-up banner by looking up five required children under a given view and keeping
 * only the sign-up button. bind fails with a message naming the first missing child; the button is
 * exposed as a field and through two accessors that both return it.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.belrelor.shopping.R;

public final class SignUpBinding {

    public final AppCompatButton signUpButton;

    public SignUpBinding(AppCompatButton signUpButton) {
        this.signUpButton = signUpButton;
    }

    public static SignUpBinding bind(View view) {
        // i always holds the id being checked, so the exception below names the first child not
        // found; for example a missing cl_sign_up_text leaves i at that id.
        int i = R.id.btn_sign_up;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
        if (appCompatButton != null) {
            i = R.id.cl_sign_up_text;
            ConstraintLayout signUpTextLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
            if (signUpTextLayout != null) {
                i = R.id.layout_sign_up;
                ConstraintLayout signUpLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                if (signUpLayout != null) {
                    i = R.id.text_sign_up_main;
                    AppCompatTextView mainText = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
                    if (mainText != null) {
                        i = R.id.text_sign_up_sub_text;
                        if (((AppCompatTextView) ViewBindings
                                .findChildViewById(view, i)) != null) {
                            // The cast requires the banner root to be a ConstraintLayout, or a
                            // ClassCastException is thrown even when all children are present.
                            ConstraintLayout root = (ConstraintLayout) view;
                            return new SignUpBinding(appCompatButton);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // names the login screens use for the banner's button
    public AppCompatButton getBtnConfirm() { return signUpButton; }

    public AppCompatButton getActionButton() { return signUpButton; }
}
