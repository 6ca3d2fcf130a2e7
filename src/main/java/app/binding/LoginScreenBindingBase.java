package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class LoginScreenBindingBase extends ViewDataBinding {
    public final AppCompatButton confirmButton;
    public final AppCompatTextView switchLoginButton;
    public final AppCompatButton cancelButton;
    public final AppCompatCheckBox autoLoginCheckBox;
    public final ConstraintLayout contentLayout;
    public final SignUpBinding layoutSignUpBanner;
    public final TitleLayoutBinding titleLayout;

    protected LoginScreenBindingBase(Object bindingComponent, View root, AppCompatButton confirmButton, AppCompatTextView switchLoginButton, AppCompatButton cancelButton, AppCompatCheckBox autoLoginCheckBox, ConstraintLayout contentLayout, SignUpBinding layoutSignUpBanner, TitleLayoutBinding titleLayout) {
        super(1, root, bindingComponent);
        this.confirmButton = confirmButton;
        this.switchLoginButton = switchLoginButton;
        this.cancelButton = cancelButton;
        this.autoLoginCheckBox = autoLoginCheckBox;
        this.contentLayout = contentLayout;
        this.layoutSignUpBanner = layoutSignUpBanner;
        this.titleLayout = titleLayout;
    }
}
