/*
 * Abstract base for a login binding. It stores four views and two nested bindings, a banner
 * SignUpBinding and a title TitleLayoutBinding, in final fields set once by the constructor, and
 * exposes them again through getters under other names.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SignUpBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final AppCompatButton button;
    public final AppCompatTextView titleText;
    public final AppCompatCheckBox checkBox;
    public final ConstraintLayout container;

    public final SignUpBinding includedHolder;
    public final TitleLayoutBinding includedBinding;

    public SignUpBindingBase(Object bindingComponent, View root, AppCompatButton button, AppCompatTextView titleText,
                             AppCompatCheckBox checkBox, ConstraintLayout container, SignUpBinding includeBanner,
                             TitleLayoutBinding includeTitle) {
        // Each argument goes unchanged into its field, so a field is null whenever the subclass
        // passes null, as LoginTypeBinding2 does for a missing banner.
        super(1, root, bindingComponent);
        this.button = button;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.container = container;
        this.includedHolder = includeBanner;
        this.includedBinding = includeTitle;
    }

    // activity_monimopay_login view names as MonimoPayLoginActivity uses them
    public TitleLayoutBinding getToolbar() { return includedBinding; }

    /**
     * Returns the same checkbox held in checkBox.
     */
    public AppCompatCheckBox getAutoLoginCheck() { return checkBox; }

    public AppCompatButton getMonimoButton() { return button; }

    /**
     * Returns the banner binding, which is null when the subclass found no banner view.
     */
    public SignUpBinding getBottomBar() { return includedHolder; }

    /**
     * Despite its name, this returns the AppCompatTextView in titleText; in LoginTypeBinding2 that
     * view is btn_other_login.
     */
    public AppCompatTextView getLoginButton() { return titleText; }
}
