package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class LoginBindingBase extends ViewDataBinding {
    public final AppCompatButton appCardButton;
    public final AppCompatTextView idLoginButton;
    public final AppCompatCheckBox autoLoginCheckBox;
    public final ConstraintLayout contentLayout;
    public final SignUpBinding layoutSignUpBanner;
    public final TitleLayoutBinding titleLayout;

    protected LoginBindingBase(Object bindingComponent, View root, AppCompatButton appCardButton, AppCompatTextView idLoginButton, AppCompatCheckBox autoLoginCheckBox, ConstraintLayout contentLayout, SignUpBinding layoutSignUpBanner, TitleLayoutBinding titleLayout) {
        super(1, root, bindingComponent);
        this.appCardButton = appCardButton;
        this.idLoginButton = idLoginButton;
        this.autoLoginCheckBox = autoLoginCheckBox;
        this.contentLayout = contentLayout;
        this.layoutSignUpBanner = layoutSignUpBanner;
        this.titleLayout = titleLayout;
    }

    /** Inflates layout {@code activity_appcard_login} (the generated binding's {@code inflate}). */
    public static LoginBindingBase inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_appcard_login, null, false);
    }
}
