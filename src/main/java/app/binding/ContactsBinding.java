package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of activity_contacts (the first commit lacks it; written from ContactsActivity, its only caller):
 * R8-merged view-binding holder, kind 7 = the contacts screen (btn_get_contact, tv_example).
 */
public final class ContactsBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout rootView;
    public final View primaryView;
    public final View secondaryView;

    public ContactsBinding(int kind, ConstraintLayout rootView, View primaryView, View secondaryView) {
        this.kind = kind;
        this.rootView = rootView;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
