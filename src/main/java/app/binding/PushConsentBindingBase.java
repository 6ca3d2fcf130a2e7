package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class PushConsentBindingBase extends ViewDataBinding {
    public final AppCompatButton appPushConsentBtnNegative;
    public final AppCompatButton appPushConsentBtnPositive;
    public final PopupTitleBinding includeTitle;

    protected PushConsentBindingBase(Object bindingComponent, View root, AppCompatButton appPushConsentBtnNegative, AppCompatButton appPushConsentBtnPositive, PopupTitleBinding includeTitle) {
        super(1, root, bindingComponent);
        this.appPushConsentBtnNegative = appPushConsentBtnNegative;
        this.appPushConsentBtnPositive = appPushConsentBtnPositive;
        this.includeTitle = includeTitle;
    }
}
