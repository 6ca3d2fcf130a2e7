package app.binding;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/**
 * Data binding of layout progress_view, the progress dialog (app.ui.callbacks.ProgressDialog2); the first commit's mapper names it but lacks the class.
 * Written from the mapper's call and ProgressDialog2, which reads its animation view.
 */
public final class ProgressViewBinding extends ViewDataBinding {
    public final LottieAnimationView animation;

    public ProgressViewBinding(DataBindingComponent bindingComponent, View view) {
        super(0, view, bindingComponent);
        this.animation = view.findViewById(R.id.animation);
        view.setTag(null);
        view.setTag(R.id.dataBinding, this);
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
