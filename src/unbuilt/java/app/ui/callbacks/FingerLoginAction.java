package app.ui.callbacks;

import com.belrelor.shopping.view.FingerLoginActivity;

public interface FingerLoginAction {
    void onFingerLoginReady(FingerLoginActivity fingerLoginActivity);
}
