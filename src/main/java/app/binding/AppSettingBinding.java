/*
 * Binds the app settings screen: static tables give every view id a slot in a 19-entry array, the
 * constructor fills that array from the inflated root, passes six views and the included title
 * binding to the superclass, and tags the root with this binding. dirtyFlags holds pending-rebind
 * bits that f1 seeds, i1 raises, d1 reads and a1 clears; a1, d1 and f1 also pass on to the title
 * binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class AppSettingBinding extends AppSettingBindingBase {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    /**
     * Starts with every bit set; the constructor ends with f1, which replaces it with 2, so the
     * all-ones value exists only while the constructor body runs.
     */
    public long dirtyFlags = -1L;

    static {
        // The size 19 matches the count given to mapBindings: slot 0 is the root, slot 1 the title
        // include, and slots 2 to 18 the ids listed below.
        includes = new ViewDataBinding.IncludedLayouts(19);
        String[] layouts = new String[]{"layout_title_main"};
        int[] indexes = new int[]{1};
        int[] layoutIds = new int[]{R.layout.layout_title_main};
        // The three parallel one-element arrays describe the single include: slot 1, which the
        // constructor casts to ToolbarBinding, plus its layout resource and name.
        includes.a(0, indexes, layoutIds, layouts);
        SparseIntArray sparseIntArray = viewIds = new SparseIntArray();
        sparseIntArray.put(R.id.app_setting_container, 2);
        sparseIntArray.put(R.id.app_setting_login, 3);
        sparseIntArray.put(R.id.app_setting_login_title, 4);
        sparseIntArray.put(R.id.app_setting_login_line_1, 5);
        sparseIntArray.put(R.id.app_setting_login_id, 6);
        sparseIntArray.put(R.id.app_setting_login_btn, 7);
        sparseIntArray.put(R.id.app_setting_login_line_4, 8);
        sparseIntArray.put(R.id.app_setting_app_info, 9);
        sparseIntArray.put(R.id.app_setting_app_info_title, 10);
        sparseIntArray.put(R.id.app_setting_login_line_9, 11);
        sparseIntArray.put(R.id.app_setting_app_info_open_license_layout, 12);
        sparseIntArray.put(R.id.app_setting_app_info_open_license, 13);
        sparseIntArray.put(R.id.app_setting_app_info_open_license_btn, 14);
        sparseIntArray.put(R.id.app_setting_login_line_10, 15);
        sparseIntArray.put(R.id.app_setting_app_info_app_ver, 16);
        sparseIntArray.put(R.id.app_setting_app_info_app_ver_new, 17);
        sparseIntArray.put(R.id.app_setting_app_info_app_ver_update, 18);
    }

    public AppSettingBinding(DataBindingComponent bindingComponent, View view) {
        // Maps the bound views before the superclass constructor runs.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, includes, viewIds));
    }

    private AppSettingBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Arguments are positional, so swapping two casts of the same type, such as slots 16 and
        // 17, still compiles but hands the superclass the wrong views.
        super(bindingComponent, view, (AppCompatTextView) views[16], (AppCompatTextView) views[17],
                (AppCompatTextView) views[18], (ConstraintLayout) views[12], (AppCompatTextView) views[7],
                (ToolbarBinding) views[1]);
        // Remaining bound views are resolved but not kept.
        ConstraintLayout appInfoLayout = (ConstraintLayout) views[9];
        AppCompatTextView openLicenseText = (AppCompatTextView) views[13];
        AppCompatImageView openLicenseButton = (AppCompatImageView) views[14];
        AppCompatTextView appInfoTitle = (AppCompatTextView) views[10];
        ConstraintLayout containerLayout = (ConstraintLayout) views[2];
        ConstraintLayout loginLayout = (ConstraintLayout) views[3];
        AppCompatTextView loginIdText = (AppCompatTextView) views[6];
        View loginLine1 = (View) views[5];
        View loginLine10 = (View) views[15];
        View loginLine4 = (View) views[8];
        View loginLine9 = (View) views[11];
        AppCompatTextView loginTitle = (AppCompatTextView) views[4];
        ViewDataBinding title = this.titleLayout;
        if (title != null) {
            title.m = this;
        }
        ((ConstraintLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        f1();
    }

    @Override
    public final void a1() {
        synchronized (this) {
            // Clearing happens before the title call, so a change reported through i1 during that
            // call survives for the next check.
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
        return titleLayout.d1();
    }

    @Override
    public final void f1() {
        synchronized (this) {
            // Assigns rather than ORs, so a bit 1 left by i1 is dropped and only bit 2 remains.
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
        ToolbarBinding title = (ToolbarBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                // Example: flags are 2 after f1; a title report with fieldId 0 makes them 3 and
                // returns true, while fieldId 5 returns false and leaves 2.
                this.dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }
}
