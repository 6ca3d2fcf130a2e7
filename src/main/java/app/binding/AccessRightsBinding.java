/*
 * Binds the access-rights screen layout. The static tables tell mapBindings which view goes into
 * which slot of a 36-entry array. The constructor then hands three of those slots to the base
 * class: the button at slot 35, the constraint layout at slot 13 and the included title-popup
 * binding at slot 1. A long dirtyFlags bitmask records pending work: value 2 means a full
 * invalidate, and bit value 1 means the included title binding reported a change. invalidateAll
 * sets the mask and requests a rebind, hasPendingBindings checks the mask and then the include,
 * and executeBindings clears the mask and hands off to the include.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class AccessRightsBinding extends AccessRightsBindingBase {
    /**
     * Include table sized for the same 36 slots that mapBindings fills; the static block builds it
     * from index 0, slot 1 and the layout_title_popup layout.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed: the root
     * lands in slot 0, and slot 1 is named in includedLayouts.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Bitmask of pending binding work, read and written under synchronized(this); 0 means nothing
     * is pending.
     */
    public long dirtyFlags;

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(36);
        includedLayouts.a(0, new int[]{1}, new int[]{R.layout.layout_title_popup}
                , new String[]{"layout_title_popup"});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.app_access_rights_nested, 2);
        viewsWithIds.put(R.id.app_setting_container, 3);
        viewsWithIds.put(R.id.app_access_rights_layout, 4);
        viewsWithIds.put(R.id.app_access_rights_title, 5);
        viewsWithIds.put(R.id.app_access_rights_title_detail, 6);
        viewsWithIds.put(R.id.app_access_rights_optional, 7);
        viewsWithIds.put(R.id.app_access_rights_optional_title, 8);
        viewsWithIds.put(R.id.app_access_rights_essential_call, 9);
        viewsWithIds.put(R.id.app_access_rights_essential_call_title, 10);
        viewsWithIds.put(R.id.app_access_rights_essential_call_title_sub, 11);
        viewsWithIds.put(R.id.app_access_rights_essential_call_image, 12);
        viewsWithIds.put(R.id.app_access_rights_optional_storage, 13);
        viewsWithIds.put(R.id.app_access_rights_optional_storage_title, 14);
        viewsWithIds.put(R.id.app_access_rights_optional_storage_title_sub, 15);
        viewsWithIds.put(R.id.app_access_rights_optional_storage_image, 16);
        viewsWithIds.put(R.id.app_access_rights_optional_mic, 17);
        viewsWithIds.put(R.id.app_access_rights_optional_mic_title, 18);
        viewsWithIds.put(R.id.app_access_rights_optional_mic_title_sub, 19);
        viewsWithIds.put(R.id.app_access_rights_optional_mic_image, 20);
        viewsWithIds.put(R.id.app_access_rights_optional_address, 21);
        viewsWithIds.put(R.id.app_access_rights_optional_address_title, 22);
        viewsWithIds.put(R.id.app_access_rights_optional_address_title_sub, 23);
        viewsWithIds.put(R.id.app_access_rights_optional_address_image, 24);
        viewsWithIds.put(R.id.app_access_rights_optional_noti, 25);
        viewsWithIds.put(R.id.app_access_rights_optional_noti_title, 26);
        viewsWithIds.put(R.id.app_access_rights_optional_noti_title_sub, 27);
        viewsWithIds.put(R.id.app_access_rights_optional_noti_image, 28);
        viewsWithIds.put(R.id.app_access_rights_optional_biometric, 29);
        viewsWithIds.put(R.id.app_access_rights_optional_biometric_title, 30);
        viewsWithIds.put(R.id.app_access_rights_optional_biometric_title_sub, 31);
        viewsWithIds.put(R.id.app_access_rights_optional_biometric_image, 32);
        viewsWithIds.put(R.id.app_access_rights_text1, 33);
        viewsWithIds.put(R.id.app_access_rights_btn, 34);
        viewsWithIds.put(R.id.app_access_rights_btn_positive, 35);
    }

    public AccessRightsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and returns a 36-slot array filled from viewsWithIds and
        // includedLayouts; a view absent from the inflated layout leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, includedLayouts, viewsWithIds));
    }

    private AccessRightsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The casts fix the slot types: slot 35 (app_access_rights_btn_positive) must be an
        // AppCompatButton, slot 13 (app_access_rights_optional_storage) a ConstraintLayout, and
        // slot 1 a PopupTitleBinding. Any other type there throws ClassCastException.
        super(bindingComponent, root, (AppCompatButton) bindings[35], (ConstraintLayout) bindings[13],
                (PopupTitleBinding) bindings[1]);
        // -1 sets every bit as a starting state; invalidateAll below overwrites it with 2.
        this.dirtyFlags = -1L;
        // The include slot is null when the layout lacks it, so m is set only when includeTitle
        // exists.
        if (this.includeTitle != null) {
            this.includeTitle.m = this;
        }

        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root under R.id.dataBinding so it can be found again from the
        // view.
        root.setTag(R.id.dataBinding, this);
        // Marks everything dirty and schedules the first rebind, so executeBindings runs once
        // without an explicit call.
        invalidateAll();

    }


    @Override
    public final void executeBindings() {
        // The mask is cleared under the lock, so a change flagged after this point sets a bit
        // again and shows up as pending instead of being lost.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        // None of this layout's own views take bound values; the only remaining step is the
        // include's b1 call.
        includeTitle.b1();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The own mask is checked first under the lock, and the include is asked outside it,
            // so a pending include also counts as pending here.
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
            // Assigns rather than ORs, so value 2 replaces any earlier include-change bit: a mask
            // of 1 becomes 2, not 3.
            dirtyFlags = 2L;
        }
        // The include is invalidated as well, and then one rebind is requested for this binding.
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // Local field id 0, the included title binding, is the only observed field; any other id
        // returns false and reports no change.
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
                // ORs bit value 1 so that a pending full invalidate survives: a mask of 2 becomes
                // 3. Returning true reports that the change affects this binding.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
