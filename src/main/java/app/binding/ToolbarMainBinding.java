/*
 * Toolbar binding that receives its views ready-made and tracks rebind state in one dirtyFlags
 * word, guarded by the binding's own lock. invalidateAll sets the word to 1 and requests a rebind,
 * a1 resets it to 0, and hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrelor.shopping.R;

public final class ToolbarMainBinding extends ToolbarBinding {

    /**
     * Maps the seven toolbar view ids to slots 1 to 7. The constructor takes its views directly
     * and does not read this table.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0 because no constructor here invalidates, so nothing is pending until
     * invalidateAll runs.
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.btn_back, 1);
        viewIds.put(R.id.tv_title, 2);
        viewIds.put(R.id.btn_home, 3);
        viewIds.put(R.id.btn_basket, 4);
        viewIds.put(R.id.btn_shopping_cart_constraint, 5);
        viewIds.put(R.id.btn_shopping_cart_number, 6);
        viewIds.put(R.id.v_title_line, 7);
    }

    public ToolbarMainBinding(Object _bindingComponent, View _root, AppCompatImageView btnBack, AppCompatImageView btnHome, AppCompatImageView btnBasket,
                              ConstraintLayout btnShoppingCartConstraint, AppCompatTextView tvTitle, ConstraintLayout btnShoppingCartNumber, AppCompatTextView vTitleLine) {
        super(_bindingComponent, _root, btnBack,  btnHome,  btnBasket, btnShoppingCartConstraint, tvTitle, btnShoppingCartNumber, vTitleLine);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if(this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    /**
     * There are no observed fields, so this returns false for every field id and never touches
     * dirtyFlags.
     */
    @Override
    public boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public void a1() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
