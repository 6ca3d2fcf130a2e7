package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class SignUpGuideBinding extends ViewDataBinding {
    public final AppCompatButton confirmButton;
    public final TitleLayoutBinding titleLayout;

    protected SignUpGuideBinding(Object bindingComponent, View root, AppCompatButton confirmButton, TitleLayoutBinding titleLayout) {
        super(1, root, bindingComponent);
        this.confirmButton = confirmButton;
        this.titleLayout = titleLayout;
    }

    /** The title bar, as SignUpGuidedActivity names it. */
    public TitleLayoutBinding getTitleBar() {
        return titleLayout;
    }

    public static SignUpGuideBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_signup_guide, null, false);
    }
}
