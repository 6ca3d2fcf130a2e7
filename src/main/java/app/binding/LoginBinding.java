package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class LoginBinding extends ViewDataBinding {
    public final AppCompatButton loginButton;
    public final AppCompatTextView btnOtherLogin;
    public final AppCompatButton btnReset;
    public final AppCompatCheckBox autoLoginCheckBox;
    public final AppCompatCheckBox checkboxIdSave;
    public final AppCompatEditText idInput;
    public final AppCompatEditText pwInput;
    public final LinearLayout keypadView;
    public final NestedScrollView scrollView;
    public final ConstraintLayout container;
    public final SignUpBinding layoutSignUpBanner;
    public final TitleLayoutBinding titleLayout;
    public final AppCompatTextView idErrorText;
    public final AppCompatTextView pwErrorText;
    public final View idUnderline;
    public final View pwUnderline;

    protected LoginBinding(Object bindingComponent, View root, AppCompatButton loginButton, AppCompatTextView btnOtherLogin, AppCompatButton btnReset, AppCompatCheckBox autoLoginCheckBox, AppCompatCheckBox checkboxIdSave, AppCompatEditText idInput, AppCompatEditText pwInput, LinearLayout keypadView, NestedScrollView scrollView, ConstraintLayout container, SignUpBinding layoutSignUpBanner, TitleLayoutBinding titleLayout, AppCompatTextView idErrorText, AppCompatTextView pwErrorText, View idUnderline, View pwUnderline) {
        super(1, root, bindingComponent);
        this.loginButton = loginButton;
        this.btnOtherLogin = btnOtherLogin;
        this.btnReset = btnReset;
        this.autoLoginCheckBox = autoLoginCheckBox;
        this.checkboxIdSave = checkboxIdSave;
        this.idInput = idInput;
        this.pwInput = pwInput;
        this.keypadView = keypadView;
        this.scrollView = scrollView;
        this.container = container;
        this.layoutSignUpBanner = layoutSignUpBanner;
        this.titleLayout = titleLayout;
        this.idErrorText = idErrorText;
        this.pwErrorText = pwErrorText;
        this.idUnderline = idUnderline;
        this.pwUnderline = pwUnderline;
    }
}
