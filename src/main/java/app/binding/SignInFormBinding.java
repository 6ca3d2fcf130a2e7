/*
 * Binds the ID-and-password sign-in form: mapBindings fills a 23-slot array, and the private
 * constructor casts sixteen of those slots into the base class fields and links the included title
 * binding. dirtyFlags uses bit 1 for a full invalidate and bit 0 for a title change.
 * invalidateAll, hasPendingBindings and a1 also forward to titleLayout, so the form counts as
 * pending while its title still is.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class SignInFormBinding extends LoginBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // 23 must equal the slot count given to mapBindings. The arrays route the apc_layout_title
        // include to slot 4.
        includedLayouts = new ViewDataBinding.IncludedLayouts(23);
        String[] layouts = new String[]{"apc_layout_title"};
        int[] indexes = new int[]{4};
        int[] layoutIds = new int[]{R.layout.apc_layout_title};
        includedLayouts.a(0, indexes, layoutIds, layouts);
        // Slots 0, 1 and 4 are absent: slot 0 is the root ConstraintLayout, slot 1 is the
        // container whose tag is cleared, and slot 4 is the include.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_sign_up_banner, 2);
        viewIds.put(R.id.nf_char_view, 3);
        viewIds.put(R.id.layout_sign_nested, 5);
        viewIds.put(R.id.layout_sign_container, 6);
        viewIds.put(R.id.login_type_container, 7);
        viewIds.put(R.id.image_login_type, 8);
        viewIds.put(R.id.text_login_type, 9);
        viewIds.put(R.id.checkbox_auto_login, 10);
        viewIds.put(R.id.text_login_id, 11);
        viewIds.put(R.id.etext_login_id, 12);
        viewIds.put(R.id.checkbox_id_save, 13);
        viewIds.put(R.id.v_title_line_id, 14);
        viewIds.put(R.id.text_login_id_error, 15);
        viewIds.put(R.id.text_login_pw, 16);
        viewIds.put(R.id.etext_login_pw, 17);
        viewIds.put(R.id.v_title_line_pw, 18);
        viewIds.put(R.id.text_login_pw_error, 19);
        viewIds.put(R.id.btn_reset, 20);
        viewIds.put(R.id.btn_other_login, 21);
        viewIds.put(R.id.btn_login, 22);
    }

    public SignInFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, includedLayouts, viewIds));
    }

    private SignInFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order, since every argument
        // is a cast of an untyped array entry. A wrong index fails with ClassCastException, or
        // binds the wrong view when the types agree. Slots 3, 7, 8, 9, 11 and 16 are mapped but
        // not passed.
        super(bindingComponent, root, (AppCompatButton) bindings[22], (AppCompatTextView) bindings[21], (AppCompatButton) bindings[20],
                (AppCompatCheckBox) bindings[10], (AppCompatCheckBox) bindings[13], (AppCompatEditText) bindings[12],
                (AppCompatEditText) bindings[17], (LinearLayout) bindings[6], (NestedScrollView) bindings[5],
                (ConstraintLayout) bindings[1], (SignUpBinding) (bindings[2] != null ? SignUpBinding.bind((View) bindings[2]) : null),
                (TitleLayoutBinding) bindings[4], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[19],
                (View) bindings[14], (View) bindings[18]);
        this.container.setTag(null);
        ViewDataBinding included = this.titleLayout;
        if (included != null) {
            // links the included title binding back to this binding
            included.mContainingBinding = this;
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Called only after the tags are cleared and the binding is stored on the root, so the
        // rebind it requests sees a finished binding.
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
     * Only field id 0 sets bit 0 and returns true. For example, dirtyFlags 0 becomes 1, and after
     * invalidateAll 2 becomes 3.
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
        // This binding's own flags are cleared before the title binding runs its pending work.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        titleLayout.executePendingBindings();
    }
}
