package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class TeamViewerBindingBase extends ViewDataBinding {
    public final AppCompatTextView btPositive;
    public final AppCompatImageView ivClose;

    protected TeamViewerBindingBase(Object bindingComponent, View root, AppCompatTextView btPositive, AppCompatImageView ivClose) {
        super(0, root, bindingComponent);
        this.btPositive = btPositive;
        this.ivClose = ivClose;
    }
}
