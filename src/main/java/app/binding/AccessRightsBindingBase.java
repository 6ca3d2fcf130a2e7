package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class AccessRightsBindingBase extends ViewDataBinding {
    public final AppCompatButton appAccessRightsBtnPositive;
    public final ConstraintLayout appAccessRightsOptionalStorage;
    public final PopupTitleBinding includeTitle;

    protected AccessRightsBindingBase(Object bindingComponent, View root, AppCompatButton appAccessRightsBtnPositive, ConstraintLayout appAccessRightsOptionalStorage, PopupTitleBinding includeTitle) {
        super(1, root, bindingComponent);
        this.appAccessRightsBtnPositive = appAccessRightsBtnPositive;
        this.appAccessRightsOptionalStorage = appAccessRightsOptionalStorage;
        this.includeTitle = includeTitle;
    }
}
