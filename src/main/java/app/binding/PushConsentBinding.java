/*
 * Binds the push-consent popup. mapBindings fills a 10-slot array, and the constructor passes the
 * negative button at slot 8, the positive button at slot 9 and the layout_title_popup include at
 * slot 1 to the base class. dirtyFlags is 2 after a full invalidate and gains bit value 1 when the
 * include reports field 0. executeBindings clears the mask and calls the include's b1, and
 * hasPendingBindings also asks the include.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class PushConsentBinding extends PushConsentBindingBase {
    /**
     * Include table for 10 slots, built from index 0, slot 1 and the layout_title_popup layout.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Ids for slots 2 to 9; slot 0 is the root and slot 1 is the include.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(10);
        includedLayouts.a(0, new int[]{1}, new int[]{R.layout.layout_title_popup}
                , new String[]{"layout_title_popup"});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_push_consent_main, 2);
        viewsWithIds.put(R.id.app_push_consent_main_title, 3);
        viewsWithIds.put(R.id.app_push_consent_main_title_detail, 4);
        viewsWithIds.put(R.id.app_push_consent_main_image, 5);
        viewsWithIds.put(R.id.app_push_consent_text1, 6);
        viewsWithIds.put(R.id.app_app_push_consent_btn, 7);
        viewsWithIds.put(R.id.app_push_consent_btn_negative, 8);
        viewsWithIds.put(R.id.app_push_consent_btn_positive, 9);
    }

    public PushConsentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    private PushConsentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Slot 8 is app_push_consent_btn_negative and slot 9 is app_push_consent_btn_positive;
        // both must be AppCompatButton or the cast throws ClassCastException.
        super(bindingComponent, root, (AppCompatButton) bindings[8], (AppCompatButton) bindings[9],
                (PopupTitleBinding) bindings[1]);
        this.dirtyFlags = -1L;
        // The include slot may be null, hence the guard before setting m.
        if (this.includeTitle != null) {
            this.includeTitle.m = this;
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Leaves dirtyFlags at 2 and schedules the first rebind.
        invalidateAll();

    }


    @Override
    public final void executeBindings() {
        // The mask is cleared under the lock before the include call, so a change arriving during
        // that call sets the mask again.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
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
            // Assignment, not OR: a mask of 1 becomes 2.
            dirtyFlags = 2L;
        }
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeTitle((PopupTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeTitle(PopupTitleBinding includeTitle, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized (this) {
                // The OR keeps a pending 2, so the mask becomes 3, and true reports the change.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
