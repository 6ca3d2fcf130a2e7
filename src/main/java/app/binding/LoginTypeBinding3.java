/*
 * Binds the login-type screen: mapBindings fills an 11-slot array from the root, the private
 * constructor casts slots into the base class fields, and the included title binding is linked in.
 * dirtyFlags uses bit 1 for a full invalidate and bit 0 for a title change. invalidateAll,
 * hasPendingBindings and a1 each also forward to the included title binding, so the two stay in
 * step.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class LoginTypeBinding3 extends LoginTypeBindingBase {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // The count 11 matches the slot count given to mapBindings below. The arrays pair the
        // apc_layout_title layout with slot 4, the slot the constructor later casts to
        // TitleLayoutBinding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        String[] layouts = new String[]{"apc_layout_title"};
        int[] indexes = new int[]{4};
        int[] layoutIds = new int[]{R.layout.apc_layout_title};
        includedLayouts.a(0, indexes, layoutIds, layouts);
        // Slots 0, 1 and 4 have no entry here: 0 is the root, 4 is the include, and 1 is cast to
        // the ConstraintLayout whose tag the constructor clears.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_sign_up_banner, 2);
        viewIds.put(R.id.nf_num_view, 3);
        viewIds.put(R.id.login_type_container, 5);
        viewIds.put(R.id.image_login_type, 6);
        viewIds.put(R.id.text_login_type, 7);
        viewIds.put(R.id.checkbox_auto_login, 8);
        viewIds.put(R.id.btn_other_login, 9);
        viewIds.put(R.id.btn_login, 10);
    }

    public LoginTypeBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIds));
    }

    private LoginTypeBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is a plain view until SignUpBinding.bind wraps it. A null slot gives a null field
        // rather than an exception.
        super(bindingComponent, root, (AppCompatButton) bindings[10], (AppCompatTextView) bindings[9], (AppCompatCheckBox) bindings[8],
                (ConstraintLayout) bindings[1], (SignUpBinding) (bindings[2] != null ? SignUpBinding.bind((View) bindings[2]) : null),
                (TitleLayoutBinding) bindings[4]);
        this.loginTypeConstraintLayout.setTag(null);
        ViewDataBinding included = this.includedBinding;
        if (included != null) {
            // links the included title binding back to this binding
            included.mContainingBinding = this;
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Runs last, once every field and tag is set, so the rebind it requests sees a complete
        // binding. It also replaces the initial -1 with 2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        includedBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return includedBinding.hasPendingBindings();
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
     * Only field id 0 sets bit 0. For example, with dirtyFlags at 2 a title change gives 3 and
     * returns true, while any other field id returns false and leaves the flags unchanged.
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
        includedBinding.executePendingBindings();
    }
}
