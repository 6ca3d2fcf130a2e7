/*
 * Runs non-member settings dependency injection when the host activity's context becomes
 * available, using the component returned by the host's generatedComponent().
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.AppSettingNonMemberActivity;

/**
 * AppSettingNonMemberComponent를 통해 Activity 의존성 주입
 */
public final class AppSettingNonMemberInjectListener implements OnContextAvailableListener {

    public final BaseAppSettingNonMemberActivity activity;

    public AppSettingNonMemberInjectListener(BaseAppSettingNonMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAppSettingNonMemberActivity activity = this.activity;

        // Setting the injected flag first makes the call idempotent: a second context-available
        // callback on the same instance does nothing.
        if (!activity.injected) {
            activity.injected = true;
            AppSettingNonMemberComponent component = (AppSettingNonMemberComponent) activity.generatedComponent();
            // The cast assumes the concrete host is an AppSettingNonMemberActivity, and any other
            // subclass would fail here with ClassCastException.
            component.injectAppSettingNonMemberActivity((AppSettingNonMemberActivity) activity);
        }
    }
}
