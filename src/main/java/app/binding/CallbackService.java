package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/**
 * Data binding of layout view_pattern, the pattern view (mapped by kr.co.belrelor.core.DataBinderMapperImpl); the first commit's mapper names it but lacks the class.
 * Written from the mapper's call: it binds the layout's root only (no caller reads a view of it).
 */
public final class CallbackService extends ViewDataBinding {

    public CallbackService(DataBindingComponent bindingComponent, View view) {
        super(0, view, bindingComponent);
        view.setTag(null);
        view.setTag(R.id.dataBinding, this);
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
