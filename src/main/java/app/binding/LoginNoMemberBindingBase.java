package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class LoginNoMemberBindingBase extends ViewDataBinding {
    public final AppCompatButton btnSignUp;
    public final TitleLayoutBinding includeTitle;

    protected LoginNoMemberBindingBase(Object bindingComponent, View root, AppCompatButton btnSignUp, TitleLayoutBinding includeTitle) {
        super(1, root, bindingComponent);
        this.btnSignUp = btnSignUp;
        this.includeTitle = includeTitle;
    }
}
