/*
 * Binds a help dialog layout: a 13-slot view array with no includes is filled from the root, the
 * positive button and close icon go to the superclass, and the remaining views are resolved
 * locally. i1 ignores every report, so after construction dirtyFlags is only set to 1 by f1 and
 * cleared by a1; d1 reports whether it is non-zero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

public final class TeamViewerHelpBinding extends TeamViewerBindingBase {

    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 12 follow the ids and slot 0 is the root, giving the 13 passed to
        // mapBindings.
        SparseIntArray sparseIntArray = viewIds = new SparseIntArray();
        sparseIntArray.put(R.id.tvTitle, 1);
        sparseIntArray.put(R.id.ivClose, 2);
        sparseIntArray.put(R.id.tv_description, 3);
        sparseIntArray.put(R.id.iv_team_viewer_qs, 4);
        sparseIntArray.put(R.id.tv_team_viewer_qs, 5);
        sparseIntArray.put(R.id.iv_team_viewr_host, 6);
        sparseIntArray.put(R.id.tv_team_viewer_host, 7);
        sparseIntArray.put(R.id.iv_any_desk, 8);
        sparseIntArray.put(R.id.tv_any_desk, 9);
        sparseIntArray.put(R.id.iv_remote_view, 10);
        sparseIntArray.put(R.id.tv_remote_view, 11);
        sparseIntArray.put(R.id.btPositive, 12);
    }

    public TeamViewerHelpBinding(DataBindingComponent bindingComponent, View view) {
        // Maps the bound views before the superclass constructor runs.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIds));
    }

    private TeamViewerHelpBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot 12, btPositive, and slot 2, ivClose, are the only views kept by the superclass;
        // their order here must match its parameters.
        super(bindingComponent, view, (AppCompatTextView) views[12], (AppCompatImageView) views[2]);
        // Remaining bound views are resolved but not kept.
        ImageView anyDeskImage = (ImageView) views[8];
        ImageView remoteViewImage = (ImageView) views[10];
        ImageView teamViewerQsImage = (ImageView) views[4];
        ImageView teamViewerHostImage = (ImageView) views[6];
        AppCompatTextView anyDeskText = (AppCompatTextView) views[9];
        AppCompatTextView descriptionText = (AppCompatTextView) views[3];
        AppCompatTextView remoteViewText = (AppCompatTextView) views[11];
        AppCompatTextView teamViewerHostText = (AppCompatTextView) views[7];
        AppCompatTextView teamViewerQsText = (AppCompatTextView) views[5];
        AppCompatTextView titleText = (AppCompatTextView) views[1];
        ((LinearLayout) views[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        f1();
    }

    @Override
    public final void a1() {
        synchronized (this) {
            // There is no included binding to pass on to, so clearing is all a1 does.
            this.dirtyFlags = 0L;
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
            // Called last in the constructor, so a new binding reads 1 and d1 answers true until
            // a1 clears it.
            this.dirtyFlags = 1L;
        }
        k1();
    }

    @Override
    public final boolean i1(int localFieldId, int fieldId, Object object) {
        // No fields are observed, so every report is ignored and the flags never change here.
        return false;
    }
}
