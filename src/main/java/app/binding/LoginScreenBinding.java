/*
 * Binds the login screen into a 12-slot view array and passes the login and reset buttons, the
 * other-login text, the auto-login checkbox, the content layout, an optional sign-up banner and
 * the included title to the superclass. Slot 2, the banner container, is wrapped by
 * SignUpBinding.bind only when present, so a layout without it gives a null banner. dirtyFlags
 * holds pending-rebind bits: f1 seeds 2, i1 adds 1 for title changes, d1 also asks the title, and
 * a1 clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class LoginScreenBinding extends LoginScreenBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Twelve slots: root at 0, content layout at 1, title include at 4, and the ids listed
        // below at 2, 3 and 5 to 11.
        includes = new ViewDataBinding.IncludedLayouts(12);
        String[] layouts = new String[]{"apc_layout_title"};
        int[] indexes = new int[]{4};
        int[] layoutIds = new int[]{R.layout.apc_layout_title};
        includes.a(0, indexes, layoutIds, layouts);
        SparseIntArray sparseIntArray = viewIds = new SparseIntArray();
        sparseIntArray.put(R.id.layout_sign_up_banner, 2);
        sparseIntArray.put(R.id.nf_num_view, 3);
        sparseIntArray.put(R.id.login_type_container, 5);
        sparseIntArray.put(R.id.image_login_type, 6);
        sparseIntArray.put(R.id.text_login_type, 7);
        sparseIntArray.put(R.id.checkbox_auto_login, 8);
        sparseIntArray.put(R.id.btn_reset, 9);
        sparseIntArray.put(R.id.btn_other_login, 10);
        sparseIntArray.put(R.id.btn_login, 11);
    }

    public LoginScreenBinding(DataBindingComponent bindingComponent, View view) {
        // Maps the bound views before the superclass constructor runs.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, viewIds));
    }

    private LoginScreenBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, (AppCompatButton) views[11], (AppCompatTextView) views[10],
                (AppCompatButton) views[9], (AppCompatCheckBox) views[8],
                (ConstraintLayout) views[1],
                (views[2] != null) ? SignUpBinding.bind((View) views[2]) : null,
                (TitleLayoutBinding) views[4]);
        // Remaining bound views are resolved but not kept.
        AppCompatImageView loginTypeImage = (AppCompatImageView) views[6];
        ConstraintLayout loginTypeContainer = (ConstraintLayout) views[5];
        View numberView = (View) views[3];
        AppCompatTextView loginTypeText = (AppCompatTextView) views[7];
        // contentLayout was set by the superclass from slot 1, so this must come after super.
        this.contentLayout.setTag(null);
        ViewDataBinding binding = this.titleLayout;
        if (binding != null) {
            binding.m = this;
        }
        ((ConstraintLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        f1();
    }

    @Override
    public final void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        titleLayout.b1();
    }

    @Override
    public final boolean d1() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Only asked when the local flags are all zero; a set local bit answers true on its own.
        return titleLayout.d1();
    }

    @Override
    public final void f1() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        titleLayout.f1();
        k1();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        TitleLayoutBinding title = (TitleLayoutBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                // Example: 2 after f1 becomes 3 when the title reports fieldId 0; a report on
                // local field 1 returns false at the check above and leaves 2.
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }
}
