/*
 * Abstract base for a login layout binding. It keeps six typed references, four views and two
 * nested bindings, that are fixed at construction, and it inflates activity_phone_login through
 * DataBindingUtil.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public abstract class LoginTypeBindingBase extends ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    public final AppCompatButton button2;
    public final AppCompatTextView textLoginHelpCenter;
    public final AppCompatCheckBox checkboxAutoLogin;
    public final ConstraintLayout loginTypeConstraintLayout;

    public final SignUpBinding includedHolder;
    public final TitleLayoutBinding includedBinding;

    public LoginTypeBindingBase(Object bindingComponent, View root, AppCompatButton button, AppCompatTextView text,
                                AppCompatCheckBox checkBox, ConstraintLayout layout, SignUpBinding signUpBinding,
                                TitleLayoutBinding layoutBinding) {
        super(1, root, bindingComponent);
        // Every field is final and assigned only here, so which view each one holds is decided by
        // the arguments the subclass constructor passes.
        this.button2 = button;
        this.textLoginHelpCenter = text;
        this.checkboxAutoLogin = checkBox;
        this.loginTypeConstraintLayout = layout;
        this.includedHolder = signUpBinding;
        this.includedBinding = layoutBinding;
    }

    /** Inflates layout {@code activity_phone_login} (the generated binding's {@code inflate}). */
    public static LoginTypeBindingBase inflate(LayoutInflater inflater) {
        // A null parent with attachToParent false returns a detached root whose layout params are
        // not resolved against a parent, and the caller must attach it. The generic result is cast
        // to LoginTypeBindingBase at the return, so a layout whose binding is of another type
        // throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.activity_phone_login, null, false);
    }
}
