package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belrelor.shopping.R;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class ActivityAutoLoginBinding extends ViewDataBinding {
    public final AppCompatButton btnLogin;
    public final AppCompatTextView btnOtherLogin;
    public final ConstraintLayout contentLayout;
    public final SignUpBinding layoutSignUpBanner;
    public final TitleLayoutBinding titleLayout;

    protected ActivityAutoLoginBinding(Object bindingComponent, View root, AppCompatButton btnLogin, AppCompatTextView btnOtherLogin, ConstraintLayout contentLayout, SignUpBinding layoutSignUpBanner, TitleLayoutBinding titleLayout) {
        super(1, root, bindingComponent);
        this.btnLogin = btnLogin;
        this.btnOtherLogin = btnOtherLogin;
        this.contentLayout = contentLayout;
        this.layoutSignUpBanner = layoutSignUpBanner;
        this.titleLayout = titleLayout;
    }

    public static ActivityAutoLoginBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_auto_login, null, false);
    }

    // activity_auto_login view names as AutoLoginActivity uses them
    public TitleLayoutBinding getIncludeTitleBar() { return titleLayout; }

    public SignUpBinding getIncludeBottomButton() { return layoutSignUpBanner; }

    public RelativeLayout getBtnClose() { return titleLayout.closeButton; }
}
