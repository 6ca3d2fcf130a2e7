/*
 * Binds the sign-up-complete screen over nine slots. Slot 0 is the root, slot 2 is the included
 * apc_layout_title binding and slot 8 is the btn_sign_up_ok button, and only slots 2 and 8 go to
 * the base class. dirtyFlags uses bit 1 for a full invalidate and bit 0 for a title change, and
 * invalidateAll, hasPendingBindings and a1 also act on titleLayout.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class SignUpCompleteBinding extends SignUpGuideBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Here the include goes to slot 2 rather than 4. That is why viewIds skips 2 and the
        // constructor casts bindings[2] to TitleLayoutBinding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        String[] layouts = new String[]{"apc_layout_title"};
        int[] indexes = new int[]{2};
        int[] layoutIds = new int[]{R.layout.apc_layout_title};
        includedLayouts.a(0, indexes, layoutIds, layouts);
        // Slots 1 and 3 to 7 are mapped but never passed to the base class.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.nf_num_view, 1);
        viewIds.put(R.id.login_type_container, 3);
        viewIds.put(R.id.text_login_no_member, 4);
        viewIds.put(R.id.text_login_no_member_detail, 5);
        viewIds.put(R.id.image_login_smile_person, 6);
        viewIds.put(R.id.btn_homepage_explanation, 7);
        viewIds.put(R.id.btn_sign_up_ok, 8);
    }

    public SignUpCompleteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    private SignUpCompleteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatButton) bindings[8], (TitleLayoutBinding) bindings[2]);
        ViewDataBinding included = this.titleLayout;
        if (included != null) {
            // links the included title binding back to this binding
            included.mContainingBinding = this;
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        titleLayout.invalidateAll();
        this.requestRebind();
    }

    /**
     * Returns true if either this binding or its title binding has work pending. This binding's
     * flags are read under the lock, while the title check runs outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return titleLayout.hasPendingBindings();
    }

    @Override
    public boolean i1(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0: {
                return onChangeTitle((TitleLayoutBinding) object, fieldId);
            }
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 0, so for example 2 becomes 3. Any other id returns false.
     */
    private boolean onChangeTitle(TitleLayoutBinding object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        titleLayout.executePendingBindings();
    }
}
