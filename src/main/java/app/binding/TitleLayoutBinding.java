package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Abstract data-binding base (written from its binding class and callers; the first commit lacks it). */
public abstract class TitleLayoutBinding extends ViewDataBinding {
    public final RelativeLayout backButton;
    public final RelativeLayout closeButton;
    public final AppCompatTextView titleText;

    protected TitleLayoutBinding(Object bindingComponent, View root, RelativeLayout backButton, RelativeLayout closeButton, AppCompatTextView titleText) {
        super(0, root, bindingComponent);
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }

    // The non-member guide screen's names for the same fields (NonMemberGuidedActivity).
    public AppCompatTextView getGuideText() { return titleText; }

    public RelativeLayout getButton() { return backButton; }

    // names the login screens use for these views
    public AppCompatTextView getTitle() { return titleText; }

    public AppCompatTextView getBtnMenuTitle() { return titleText; }

    public RelativeLayout getLlArrowBack() { return backButton; }
}
