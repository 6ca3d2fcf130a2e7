/*
 * Runs finger-login dependency injection once the host activity's context is available, through
 * the host's generated component cast to FingerLoginAction.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.FingerLoginActivity;

/**
 * FingerLoginComponent를 통해 Activity 의존성 주입
 */
public final class FingerLoginInjectListener implements OnContextAvailableListener {

    public final BaseFingerLoginActivity activity;

    public FingerLoginInjectListener(BaseFingerLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseFingerLoginActivity activity = this.activity;

        // The injected flag ensures that injectFingerLoginActivity runs at most once per activity,
        // even if the context callback fires again.
        if (!activity.injected) {
            activity.injected = true;
            FingerLoginAction component = (FingerLoginAction) activity.generatedComponent();
            component.injectFingerLoginActivity((FingerLoginActivity) activity);
        }
    }
}
