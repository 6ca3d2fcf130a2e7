package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class PopupDialogBindingBase extends ViewDataBinding {
    public final AppCompatTextView btnNegative;
    public final AppCompatTextView btnPositive;
    public final AppCompatTextView popupMessage;
    public final AppCompatTextView popupTitle;

    protected PopupDialogBindingBase(Object bindingComponent, View root, AppCompatTextView btnNegative, AppCompatTextView btnPositive, AppCompatTextView popupMessage, AppCompatTextView popupTitle) {
        super(0, root, bindingComponent);
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.popupMessage = popupMessage;
        this.popupTitle = popupTitle;
    }
}
