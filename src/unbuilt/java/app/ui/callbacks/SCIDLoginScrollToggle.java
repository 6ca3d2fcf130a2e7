package app.ui.callbacks;

import androidx.core.widget.NestedScrollView;

import com.belrelor.shopping.view.SCIDLoginActivity;

import app.binding.LoginBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SCIDLoginScrollToggle extends Lambda implements Function1 {
    public final SCIDLoginActivity activity;

    public SCIDLoginScrollToggle(SCIDLoginActivity sCIDLoginActivity) {
        super(1);
        this.activity = sCIDLoginActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int i = SCIDLoginActivity.requestCode;
        SCIDLoginActivity activity = this.activity;

        if (booleanValue) {
            activity.getBinding().loginButton.setEnabled(false);

            LoginBinding loginBinding = activity.getBinding();
            int bottom = activity.getBinding().loginButton.getBottom() + 1000;

            NestedScrollView scrollView = loginBinding.scrollView;
            scrollView.u(0 - scrollView.getScrollX(), bottom - scrollView.getScrollY(), false);

            LoginBinding keypadBinding = activity.getBinding();
            KeyboardTouchListener keyListener = activity.keyListener;
            keypadBinding.keypadView.setOnTouchListener(keyListener);

        } else {
            activity.getBinding().loginButton.setEnabled(true);

            NestedScrollView scrollView = activity.getBinding().scrollView;
            scrollView.u(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY(), false);

            activity.isPasswordValid();

            activity.getBinding().keypadView.setOnTouchListener(null);
        }
        return Unit.INSTANCE;
    }
}
