package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class PasswordCardBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    protected PasswordCardBinding(Object bindingComponent, View root, LinearLayout rootLayout) {
        super(0, root, bindingComponent);
        this.rootLayout = rootLayout;
    }
}
