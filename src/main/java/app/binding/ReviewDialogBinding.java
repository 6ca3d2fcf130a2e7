/*
 * Binds a dialog layout: an 8-slot view array with no included layouts is filled from the root,
 * the views are resolved locally, and the root is tagged with this binding. With nothing observed,
 * i1 always returns false, so after construction dirtyFlags only moves between 1 from f1 and 0
 * from a1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belrelor.shopping.R;

public final class ReviewDialogBinding extends ReviewBindingBase {

    public static final SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 7 follow the ids; slot 0 is the root, giving the 8 passed to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tvTitle, 1);
        viewIds.put(R.id.ivClose, 2);
        viewIds.put(R.id.text_main, 3);
        viewIds.put(R.id.lottie_star, 4);
        viewIds.put(R.id.btn_later, 5);
        viewIds.put(R.id.btn_review, 6);
        viewIds.put(R.id.lottie_review, 7);
    }

    public ReviewDialogBinding(DataBindingComponent bindingComponent, View view) {
        // Maps the bound views before the superclass constructor runs.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, viewIds));
    }

    private ReviewDialogBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // No views are handed to the superclass, so the casts below only check each slot's type at
        // run time.
        super(0, view, bindingComponent);
        // Bound views are resolved but not kept.
        LinearLayout laterButton = (LinearLayout) views[5];
        LinearLayout reviewButton = (LinearLayout) views[6];
        AppCompatImageView closeIcon = (AppCompatImageView) views[2];
        LottieAnimationView reviewAnimation = (LottieAnimationView) views[7];
        LottieAnimationView starAnimation = (LottieAnimationView) views[4];
        AppCompatTextView mainText = (AppCompatTextView) views[3];
        AppCompatTextView titleText = (AppCompatTextView) views[1];
        ((LinearLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        f1();
    }

    @Override
    public final void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean d1() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void f1() {
        synchronized (this) {
            // The constructor ends here, so a fresh binding reads 1 and d1 reports true until a1
            // runs.
            this.dirtyFlags = 1L;
        }
        k1();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // No observable fields exist, so every change report is ignored.
        return false;
    }
}
