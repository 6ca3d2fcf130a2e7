/*
 * Binding with no bound values for a password layout. executeBindings only clears dirtyFlags,
 * hasPendingBindings reports whether the mask is nonzero, and invalidateAll sets the mask to 1 and
 * requests a rebind. The constructor passes the root and a LinearLayout straight to
 * PasswordCardBinding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.belrelor.shopping.R;

public final class NfilterPasswordBinding extends PasswordCardBinding {
    /**
     * Static id-to-slot table for slots 1 to 7: the edit field at slot 1 and six icons at slots 2
     * to 7.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {

        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.edit_nfilter_pw, 1);
        viewsWithIds.put(R.id.icon_pw_0, 2);
        viewsWithIds.put(R.id.icon_pw_1, 3);
        viewsWithIds.put(R.id.icon_pw_2, 4);
        viewsWithIds.put(R.id.icon_pw_3, 5);
        viewsWithIds.put(R.id.icon_pw_4, 6);
        viewsWithIds.put(R.id.icon_pw_5, 7);
    }

    public NfilterPasswordBinding(Object bindingComponent, View root, LinearLayout layout) {
        super(bindingComponent, root, layout);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit: 1 means pending, and executeBindings resets it to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // Always false: no local fields are observed, so no field change ever marks this binding
        // dirty.
        return false;
    }


}
