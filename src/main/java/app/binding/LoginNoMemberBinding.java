/*
 * Binds the no-member login screen. mapBindings fills a 9-slot array from the id table and the
 * include table, and the constructor passes the sign-up button at slot 8 and the apc_layout_title
 * include at slot 2 to the base class. dirtyFlags is 2 after a full invalidate and gains bit value
 * 1 when the title include reports field 0. executeBindings clears the mask and calls the
 * include's b1, and hasPendingBindings also asks the include.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class LoginNoMemberBinding extends LoginNoMemberBindingBase {
    /**
     * Include table for 9 slots, built from index 0, slot 2 and the apc_layout_title layout.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Id-to-slot table; slot 0 is the root and slot 2 is the include, so neither appears here.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.a(0, new int[]{2}, new int[]{R.layout.apc_layout_title}
                , new String[]{"apc_layout_title"});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.nf_num_view, 1);
        viewsWithIds.put(R.id.login_type_container, 3);
        viewsWithIds.put(R.id.text_login_no_member, 4);
        viewsWithIds.put(R.id.text_login_no_member_detail, 5);
        viewsWithIds.put(R.id.image_login_smile_person, 6);
        viewsWithIds.put(R.id.btn_homepage_explanation, 7);
        viewsWithIds.put(R.id.btn_sign_up, 8);
    }


    public LoginNoMemberBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Views missing from the inflated layout leave their slots in the returned 9-entry array
        // null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private LoginNoMemberBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[8] is btn_sign_up and bindings[2] is the title include; both casts throw
        // ClassCastException if the layout holds other types there.
        super(bindingComponent, root,
                (AppCompatButton) bindings[8],
                (TitleLayoutBinding) bindings[2]);
        this.dirtyFlags = -1L;
        // Guarded because the include slot stays null when the layout lacks it.
        if (this.includeTitle != null) {
            this.includeTitle.m = this;
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Starts from a full invalidate (mask 2) and schedules the first rebind.
        invalidateAll();

    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // The mask is cleared before the include call, so a change flagged during that call marks
        // this binding pending again.
        includeTitle.b1();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includeTitle.hasPendingBindings()) {
            return true;
        }

        return false;
    }


    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops a pending include bit: a mask of 1 becomes 2.
            dirtyFlags = 2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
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
                // The OR keeps a pending full invalidate: a mask of 2 becomes 3.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
