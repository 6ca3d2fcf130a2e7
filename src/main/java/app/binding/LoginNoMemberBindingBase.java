package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class LoginNoMemberBindingBase extends ViewDataBinding {
    public final AppCompatButton btnSignUp;
    public final TitleLayoutBinding includeTitle;

    protected LoginNoMemberBindingBase(Object bindingComponent, View root, AppCompatButton btnSignUp, TitleLayoutBinding includeTitle) {
        super(1, root, bindingComponent);
        this.btnSignUp = btnSignUp;
        this.includeTitle = includeTitle;
    }

    public static LoginNoMemberBindingBase inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_non_member_guided, null, false);
    }

    // The non-member guide screen's names for the same fields (NonMemberGuidedActivity).
    public TitleLayoutBinding getGuideLayout() { return includeTitle; }

    public AppCompatButton getActionButton() { return btnSignUp; }
}
