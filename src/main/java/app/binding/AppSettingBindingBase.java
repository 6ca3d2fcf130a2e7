package app.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class AppSettingBindingBase extends ViewDataBinding {
    public final AppCompatTextView appVersionView;
    public final AppCompatTextView appSettingAppInfoAppVerNew;
    public final AppCompatTextView appSettingAppInfoAppVerUpdate;
    public final ConstraintLayout appSettingAppInfoOpenLicenseLayout;
    public final AppCompatTextView loginButton;
    public final ToolbarBinding titleLayout;

    protected AppSettingBindingBase(Object bindingComponent, View root, AppCompatTextView appVersionView, AppCompatTextView appSettingAppInfoAppVerNew, AppCompatTextView appSettingAppInfoAppVerUpdate, ConstraintLayout appSettingAppInfoOpenLicenseLayout, AppCompatTextView loginButton, ToolbarBinding titleLayout) {
        super(1, root, bindingComponent);
        this.appVersionView = appVersionView;
        this.appSettingAppInfoAppVerNew = appSettingAppInfoAppVerNew;
        this.appSettingAppInfoAppVerUpdate = appSettingAppInfoAppVerUpdate;
        this.appSettingAppInfoOpenLicenseLayout = appSettingAppInfoOpenLicenseLayout;
        this.loginButton = loginButton;
        this.titleLayout = titleLayout;
    }
}
