/*
 * Tracks whether the popup title views need a rebind using one dirtyFlags word, guarded by the
 * binding's own lock. invalidateAll raises the word and asks for a rebind, a1 clears it, and
 * hasPendingBindings reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrelor.shopping.R;

public final class CancelTitleBinding extends PopupTitleBinding {

    /**
     * Maps each title view id to a slot numbered 1 to 3. Slot 0 gets no entry here.
     */
    public static final SparseIntArray viewIds;
    /**
     * Starts at 0 because the constructor does not invalidate, so hasPendingBindings stays false
     * until invalidateAll runs.
     */
    public long dirtyFlags;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_title, 1);
        viewIds.put(R.id.btn_cancel, 2);
        viewIds.put(R.id.v_title_line, 3);
    }

    public CancelTitleBinding(Object _bindingComponent, View _root, AppCompatImageView btnCancel,
                              ConstraintLayout layoutTitle, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, btnCancel, layoutTitle, tvTitle);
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
