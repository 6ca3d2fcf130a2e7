package app.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class PopupBindingBase extends ViewDataBinding {
    public final PasswordCardBinding passwordCard;
    public final PopupTitleBinding popupTitle;
    public final ConstraintLayout layoutMain;

    protected PopupBindingBase(Object bindingComponent, View root, PasswordCardBinding passwordCard, PopupTitleBinding popupTitle, ConstraintLayout layoutMain) {
        super(2, root, bindingComponent);
        this.passwordCard = passwordCard;
        this.popupTitle = popupTitle;
        this.layoutMain = layoutMain;
    }
}
