package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/**
 * Data binding of activity_app_setting_member (mapped by app.startup.AppDataBinderMapper; missing from the first commit).
 */
public final class AppSettingMemberBinding extends ActivityAppSettingMemberBinding {

    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_title, 1);
        viewIds.put(R.id.btn_back, 2);
        viewIds.put(R.id.btn_home, 3);
        viewIds.put(R.id.btn_basket, 4);
        viewIds.put(R.id.btn_shopping_cart_number, 5);
        viewIds.put(R.id.app_setting_member_name, 6);
        viewIds.put(R.id.app_setting_change_pwd, 7);
        viewIds.put(R.id.app_setting_info_button, 8);
        viewIds.put(R.id.app_setting_push_row, 9);
        viewIds.put(R.id.app_setting_push_description, 10);
        viewIds.put(R.id.app_setting_app_noti_app_push_switch, 11);
        viewIds.put(R.id.app_setting_push_state_text, 12);
        viewIds.put(R.id.app_setting_push_guide_layout, 13);
        viewIds.put(R.id.app_setting_push_setting_button, 14);
        viewIds.put(R.id.app_setting_biometric_layout, 15);
        viewIds.put(R.id.app_setting_biometric_row, 16);
        viewIds.put(R.id.app_setting_biometric_switch, 17);
        viewIds.put(R.id.app_setting_preference_switch, 18);
        viewIds.put(R.id.app_setting_version_text, 19);
        viewIds.put(R.id.app_setting_release_layout, 20);
        viewIds.put(R.id.app_setting_debug_layout, 21);
    }

    public AppSettingMemberBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 22, null, viewIds));
    }

    private AppSettingMemberBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view,
                new Toolbar((TextView) views[1], (View) views[2], (View) views[3], (View) views[4]),
                new CartLayout((TextView) views[5]),
                (TextView) views[6], (TextView) views[7], (TextView) views[8], (ConstraintLayout) views[9],
                (TextView) views[10], (Switch) views[11], (TextView) views[12], (ConstraintLayout) views[13],
                (TextView) views[14], (ConstraintLayout) views[15], (ConstraintLayout) views[16], (Switch) views[17],
                (Switch) views[18], (TextView) views[19], (ConstraintLayout) views[20], (ConstraintLayout) views[21]);
        ((ConstraintLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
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
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
