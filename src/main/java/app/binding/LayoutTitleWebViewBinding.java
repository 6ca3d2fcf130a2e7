package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.belrelor.shopping.R;

/**
 * View binding of layout_title_web_view, the web shell's title bar (imported as app.binding.ToolbarBinding in
 * SCWebViewActivity, whose fields and bind() the data-binding ToolbarBinding does not have; missing from the first
 * commit).
 */
public final class LayoutTitleWebViewBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView btnLeft;
    public final AppCompatImageView btnWebViewLeft;
    public final AppCompatTextView title;
    public final AppCompatImageView btnRefresh;
    public final AppCompatImageView btnClose;

    private LayoutTitleWebViewBinding(ConstraintLayout root, AppCompatImageView btnLeft, AppCompatImageView btnWebViewLeft,
                                      AppCompatTextView title, AppCompatImageView btnRefresh, AppCompatImageView btnClose) {
        this.root = root;
        this.btnLeft = btnLeft;
        this.btnWebViewLeft = btnWebViewLeft;
        this.title = title;
        this.btnRefresh = btnRefresh;
        this.btnClose = btnClose;
    }

    public static LayoutTitleWebViewBinding bind(View rootView) {
        int[] ids = {R.id.btn_left, R.id.btn_web_view_left, R.id.title, R.id.btn_refresh, R.id.btn_close};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new LayoutTitleWebViewBinding((ConstraintLayout) rootView, (AppCompatImageView) views[0], (AppCompatImageView) views[1],
                (AppCompatTextView) views[2], (AppCompatImageView) views[3], (AppCompatImageView) views[4]);
    }
}
