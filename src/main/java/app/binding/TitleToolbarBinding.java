/*
 * Binds a title toolbar whose back button, close button and title text are passed in by the caller
 * rather than mapped here. Its dirtyFlags start at 0 and the constructor does not call f1, so d1
 * reports false until f1 sets 1; i1 ignores every change report.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrelor.shopping.R;

public final class TitleToolbarBinding extends TitleLayoutBinding {

    public static final SparseIntArray viewIds;

    /**
     * Defaults to 0, so a new instance reads clean until f1 runs.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = viewIds = new SparseIntArray();
        sparseIntArray.put(R.id.btn_back, 1);
        sparseIntArray.put(R.id.btn_close, 2);
        sparseIntArray.put(R.id.tv_title, 3);
        sparseIntArray.put(R.id.btn_home, 4);
        sparseIntArray.put(R.id.tv_right, 5);
        sparseIntArray.put(R.id.v_title_line, 6);
    }

    public TitleToolbarBinding(Object bindingComponent, View view, RelativeLayout backButton,
            RelativeLayout closeButton, AppCompatTextView titleText) {
        // Only passes views on; no view array, tagging or f1 call happens here.
        super(bindingComponent, view, backButton, closeButton, titleText);
    }

    @Override
    public final void a1() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean d1() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void f1() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        k1();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
