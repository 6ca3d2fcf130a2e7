/*
 * Binding for a waiting-screen layout with no bound values. mapBindings fills an 11-slot array
 * with no include table, and the constructor uses only slot 0, the root. dirtyFlags is a single
 * bit: 1 after invalidateAll and 0 after executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class QuavifenWaitBinding extends ReviewBindingBase {
    /**
     * Maps ten view ids to slots 1 to 10; slot 0 is the root.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {

        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loQuavifenMain, 1);
        viewsWithIds.put(R.id.txtQuavifenMsg, 2);
        viewsWithIds.put(R.id.txtQuavifenMessageRunning, 3);
        viewsWithIds.put(R.id.txtQuavifenWaitTime, 4);
        viewsWithIds.put(R.id.txtQuavifenWaitCount, 5);
        viewsWithIds.put(R.id.pgbQuavifenWaitPercent, 6);
        viewsWithIds.put(R.id.loQuavifenMessage, 7);
        viewsWithIds.put(R.id.txtQuavifenWaitCountText1, 8);
        viewsWithIds.put(R.id.txtQuavifenWaitCountText2, 9);
        viewsWithIds.put(R.id.btnQuavifenStop, 10);
    }

    public QuavifenWaitBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Passes null as the include table; the 11 slots are the root plus the ten listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewsWithIds));
    }

    private QuavifenWaitBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(0, root, bindingComponent);
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets the mask to 1 and schedules a rebind, and executeBindings then only clears it.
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
            // Only the own mask matters here, as there is no nested binding to ask.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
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
        // Always false, because no fields are observed.
        return false;
    }

}
