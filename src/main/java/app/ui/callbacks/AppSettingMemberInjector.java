/*
 * Runs member-settings dependency injection when the host activity's context becomes available,
 * using the Hilt component that the host builds lazily through generatedComponent().
 */
package app.ui.callbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.view.AppSettingMemberActivity;

/**
 * AppSettingMemberComponent를 통해 Activity 의존성 주입
 */
public final class AppSettingMemberInjector implements OnContextAvailableListener {

    public final BaseAppSettingMemberActivity host;

    public AppSettingMemberInjector(BaseAppSettingMemberActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAppSettingMemberActivity activity = this.host;

        // The flag is set before injecting, so a later context callback on the same host skips
        // this block and each instance is injected at most once.
        if (!activity.injected) {
            activity.injected = true;
            AppSettingMemberComponent component = (AppSettingMemberComponent) activity.generatedComponent();
            component.injectAppSettingMemberActivity((AppSettingMemberActivity) activity);
        }
    }
}
