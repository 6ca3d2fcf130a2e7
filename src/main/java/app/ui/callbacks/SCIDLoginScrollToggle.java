/*
 * A Function1 that switches SCIDLoginActivity between two keypad layouts based on a Boolean. When
 * true, it disables the login button, scrolls below the button and routes keypad touches to the
 * activity's listener. When false, it re-enables the button, scrolls back to the top, checks the
 * password and removes that listener.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.belrelor.shopping.view.SCIDLoginActivity;

import app.binding.LoginBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SCIDLoginScrollToggle extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SCIDLoginActivity activity;

    public SCIDLoginScrollToggle(SCIDLoginActivity sCIDLoginActivity) {
        super(1);
        this.activity = sCIDLoginActivity;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int i = SCIDLoginActivity.requestCode;
        SCIDLoginActivity activity = this.activity;

        if (booleanValue) {
            activity.getBinding().loginButton.setEnabled(false);

            LoginBinding loginBinding = activity.getBinding();
            // smoothScrollBy takes deltas, so the target minus the current offset scrolls to an
            // absolute point. For example, a button bottom of 800 gives target y 1800; with
            // scrollY 300 the view scrolls by 1500, and x moves back to 0.
            int bottom = activity.getBinding().loginButton.getBottom() + 1000;

            NestedScrollView scrollView = loginBinding.scrollView;
            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), bottom - scrollView.getScrollY());

            LoginBinding keypadBinding = activity.getBinding();
            View.OnTouchListener keyListener = activity.getTouchListener();
            keypadBinding.keypadView.setOnTouchListener(keyListener);

        } else {
            activity.getBinding().loginButton.setEnabled(true);

            NestedScrollView scrollView = activity.getBinding().scrollView;
            // Same delta form with target (0, 0), which returns the view to its top-left.
            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());

            activity.isPasswordValid();

            // Clearing the listener stops routing keypad touches to the activity once the keypad
            // layout is closed.
            activity.getBinding().keypadView.setOnTouchListener(null);
        }
        return Unit.INSTANCE;
    }
}
