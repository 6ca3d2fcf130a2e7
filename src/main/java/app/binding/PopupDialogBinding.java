/*
 * Binds the popup dialog layout: mapBindings fills six slots, with slot 0 as the FrameLayout root
 * and slots 1 to 5 as the views listed in viewIds, and the constructor hands four text views to
 * the base class. It has no included or observed fields, so its whole rebind state is one
 * dirtyFlags word that invalidateAll sets to 1 and a1 clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class PopupDialogBinding extends PopupDialogBindingBase {

    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.popup_title, 1);
        viewIds.put(R.id.popup_message, 2);
        viewIds.put(R.id.popup_content_container, 3);
        viewIds.put(R.id.btn_negative, 4);
        viewIds.put(R.id.btn_positive, 5);
    }

    public PopupDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    private PopupDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order 4, 5, 2, 1, that is btn_negative, btn_positive,
        // popup_message and popup_title. Slot 3, popup_content_container, is not passed.
        super(bindingComponent, root, (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
