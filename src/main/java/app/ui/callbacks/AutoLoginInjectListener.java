/*
 * Runs auto-login dependency injection once the host activity's context is available, by casting
 * the host's generated component to AutoLoginInjector.
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.AutoLoginActivity;

/**
 * AutoLoginComponent를 통해 Activity 의존성 주입
 */
public final class AutoLoginInjectListener implements OnContextAvailableListener {

    public final BaseAutoLoginActivity activity;

    public AutoLoginInjectListener(BaseAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAutoLoginActivity activity = this.activity;

        // The injected flag guards against repeated context callbacks, so injectAutoLoginActivity
        // runs at most once for each activity instance.
        if (!activity.injected) {
            activity.injected = true;
            AutoLoginInjector component = (AutoLoginInjector) activity.generatedComponent();
            component.injectAutoLoginActivity((AutoLoginActivity) activity);
        }
    }
}
