package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding classes; the first commit lacks it). */
public abstract class ReviewBindingBase extends ViewDataBinding {
    protected ReviewBindingBase(int localFieldCount, View root, Object bindingComponent) {
        super(localFieldCount, root, bindingComponent);
    }
}
