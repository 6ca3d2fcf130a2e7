/*
 * Abstract base that holds the toolbar's seven views in final fields, set once by the constructor.
 * Subclasses such as ToolbarMainBinding supply the dirty-flag tracking and the rebind methods.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final AppCompatImageView btnBack;

    public final AppCompatImageView btnHome;

    public final AppCompatImageView btnBasket;

    /**
     * The cart area has two ConstraintLayout groups, btnShoppingCartConstraint and
     * btnShoppingCartNumber, next to the btnBasket image.
     */
    public final ConstraintLayout btnShoppingCartConstraint;

    public final AppCompatTextView tvTitle;

    public final ConstraintLayout btnShoppingCartNumber;

    public final AppCompatTextView vTitleLine;

    public static final int ROOT_VIEW_ID = 0;

    public ToolbarBinding(Object _bindingComponent, View _root, AppCompatImageView btnBack, AppCompatImageView btnHome, AppCompatImageView btnBasket,
                   ConstraintLayout btnShoppingCartConstraint, AppCompatTextView tvTitle, ConstraintLayout btnShoppingCartNumber, AppCompatTextView vTitleLine) {
        // The fields are still null while the superclass constructor runs. They are final and are
        // assigned only here.
        super(0, _root, _bindingComponent);
        this.btnBack = btnBack;
        this.btnHome = btnHome;
        this.btnBasket = btnBasket;
        this.btnShoppingCartConstraint = btnShoppingCartConstraint;
        this.tvTitle = tvTitle;
        this.btnShoppingCartNumber = btnShoppingCartNumber;
        this.vTitleLine = vTitleLine;
    }
}
