/*
 * Binds an 11-slot login layout to SignUpBindingBase. The constructor hands over the install
 * button, the other-login text view, the auto-login checkbox, the container at slot 1, a
 * SignUpBinding built from the banner view and the title include. The banner at slot 2 is bound
 * through SignUpBinding.bind; the include table lists only the title at slot 3. dirtyFlags follows
 * the same scheme: 2 for a full invalidate, and bit value 1 when the title include changes.
 * executeBindings clears the mask before the include's b1 call.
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

public final class LoginTypeBinding2 extends SignUpBindingBase {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        // Sized for 11 slots, matching the count passed to mapBindings; slot 3 is the
        // apc_layout_title include.
        includedLayouts = new ViewDataBinding.IncludedLayouts(11);
        includedLayouts.a(0, new int[]{3}, new int[]{R.layout.apc_layout_title}
                , new String[]{"apc_layout_title"});
        // Slot 1 is listed neither here nor in the include table; it is the container that the
        // constructor casts and clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_sign_up_banner, 2);
        viewsWithIds.put(R.id.login_type_container, 4);
        viewsWithIds.put(R.id.image_login_type, 5);
        viewsWithIds.put(R.id.text_login_type, 6);
        viewsWithIds.put(R.id.checkbox_auto_login, 7);
        viewsWithIds.put(R.id.btn_other_login, 8);
        viewsWithIds.put(R.id.btn_homepage_explanation, 9);
        viewsWithIds.put(R.id.btn_install_monimo, 10);
    }

    public LoginTypeBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds));
    }

    private LoginTypeBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 10 is the install button, 8 is btn_other_login as the text view, 7 is
        // checkbox_auto_login and 1 is the container. A missing banner view yields a null
        // includedHolder instead of a bind call on null.
        super(bindingComponent, root,
                (AppCompatButton) bindings[10],
                (AppCompatTextView) bindings[8],
                (AppCompatCheckBox) bindings[7],
                (ConstraintLayout) bindings[1],
                bindings[2] != null ? SignUpBinding.bind((View) bindings[2]) : null,
                (TitleLayoutBinding) bindings[3]);
        this.dirtyFlags = -1L;
        // Clears the container's tag after mapping; this requires slot 1 to be filled, or the call
        // throws NullPointerException.
        this.container.setTag(null);
        // Only includedBinding, the title include, gets m set; the banner binding from
        // SignUpBinding.bind is not hooked up here.
        if (this.includedBinding != null) {
            this.includedBinding.m = this;
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // Requires includedBinding to be non-null, which means the layout must contain the title
        // include.
        includedBinding.b1();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 2, then invalidates the title include and requests one
            // rebind.
            dirtyFlags = 2L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // Only local field 0, the title include, is observed; the banner binding has no field id
        // here.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeTitle((TitleLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeTitle(TitleLayoutBinding includeTitle, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized (this) {
                // The OR keeps a pending 2, so the mask becomes 3.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
