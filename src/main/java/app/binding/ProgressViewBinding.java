package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/**
 * Data binding of layout progress_view, the progress dialog (app.ui.callbacks.ProgressDialog2); the first commit's mapper names it but lacks the class.
 * Written from the mapper's call: it binds the layout's root only (no caller reads a view of it).
 */
public final class ProgressViewBinding extends ViewDataBinding {

    public ProgressViewBinding(DataBindingComponent bindingComponent, View view) {
        super(0, view, bindingComponent);
        view.setTag(null);
        view.setTag(R.id.dataBinding, this);
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
