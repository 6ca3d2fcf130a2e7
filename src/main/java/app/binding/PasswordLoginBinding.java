/*
 * Binds the password login popup into a 10-slot view array with two included bindings, the popup
 * title in slot 3 and the password card in slot 4, both handed to the superclass with the main
 * layout. Each include is linked back to this binding, and each lifecycle method covers both: f1
 * seeds bit 4 and calls f1 on each, d1 checks local bits, then the title, then the card, and a1
 * clears before passing on to both. i1 maps the card to bit 1 and the title to bit 2.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class PasswordLoginBinding extends PopupBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIds;

    public long dirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(10);
        // Include 0 is the popup title at slot 3 and include 1 the password card at slot 4; these
        // slots must match the casts in the constructor.
        includes.a(0, new int[]{3}, new int[]{R.layout.layout_title_popup},
                new String[]{"layout_title_popup"});
        includes.a(1, new int[]{4}, new int[]{R.layout.holder_edit_app_card_pw},
                new String[]{"holder_edit_app_card_pw"});
        SparseIntArray sparseIntArray = viewIds = new SparseIntArray();
        sparseIntArray.put(R.id.nf_num_view, 2);
        sparseIntArray.put(R.id.image_login_type, 5);
        sparseIntArray.put(R.id.text_login_type, 6);
        sparseIntArray.put(R.id.text_login_auth_fail, 7);
        sparseIntArray.put(R.id.btn_reset, 8);
        sparseIntArray.put(R.id.btn_other_login, 9);
    }

    public PasswordLoginBinding(DataBindingComponent bindingComponent, View view) {
        // Maps the bound views before the superclass constructor runs.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, includes, viewIds));
    }

    private PasswordLoginBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, (PasswordCardBinding) views[4], (PopupTitleBinding) views[3],
                (ConstraintLayout) views[1]);
        // Remaining bound views are resolved but not kept.
        AppCompatTextView otherLoginButton = (AppCompatTextView) views[9];
        AppCompatButton resetButton = (AppCompatButton) views[8];
        AppCompatImageView loginTypeImage = (AppCompatImageView) views[5];
        View numberView = (View) views[2];
        AppCompatTextView authFailText = (AppCompatTextView) views[7];
        AppCompatTextView loginTypeText = (AppCompatTextView) views[6];
        ViewDataBinding card = this.passwordCard;
        if (card != null) {
            card.m = this;
        }
        ViewDataBinding title = this.popupTitle;
        if (title != null) {
            title.m = this;
        }
        // layoutMain is set by the superclass from slot 1, so its tag is cleared after super.
        layoutMain.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        f1();
    }

    @Override
    public final void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        popupTitle.b1();
        passwordCard.b1();
    }

    @Override
    public final boolean d1() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (popupTitle.d1()) {
            return true;
        }
        if (passwordCard.d1()) {
            return true;
        }
        return false;
    }

    @Override
    public final void f1() {
        synchronized (this) {
            // 4 is the bit left for this method, since i1 uses 1 for the card and 2 for the title.
            this.dirtyFlags = 4L;
        }
        popupTitle.f1();
        passwordCard.f1();
        k1();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // Local field 0 is the card, handled at the end; field 1 is the title; any other id
        // returns false.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            PopupTitleBinding title = (PopupTitleBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    // Example: 4 after f1; a title report with fieldId 0 gives 6, and a card
                    // report with fieldId 0 then gives 7.
                    this.dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        PasswordCardBinding card = (PasswordCardBinding) object;
        return onChangePasswordCard(fieldId);
    }

    /**
     * Sets bit 1 and returns true only for fieldId 0; other ids leave the flags and return false.
     */
    public final boolean onChangePasswordCard(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }
}
