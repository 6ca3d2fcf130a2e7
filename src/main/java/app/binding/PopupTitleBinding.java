package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class PopupTitleBinding extends ViewDataBinding {
    public final AppCompatImageView btnCancel;
    public final ConstraintLayout layoutTitle;
    public final AppCompatTextView tvTitle;

    protected PopupTitleBinding(Object bindingComponent, View root, AppCompatImageView btnCancel, ConstraintLayout layoutTitle, AppCompatTextView tvTitle) {
        super(0, root, bindingComponent);
        this.btnCancel = btnCancel;
        this.layoutTitle = layoutTitle;
        this.tvTitle = tvTitle;
    }
}
