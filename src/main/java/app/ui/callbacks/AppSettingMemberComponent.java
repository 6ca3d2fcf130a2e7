package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

/**
 * Injector entry of the member settings screen (Hilt's AppSettingMemberActivity_GeneratedInjector; imported as
 * callbacks.AppSettingMemberComponent in app.inject.BaseInjector, and as AppSettingMemberAction in the second
 * AppSettingMemberInjector version; missing from the first commit).
 */
public interface AppSettingMemberComponent {
    void injectAppSettingMemberActivity(AppSettingMemberActivity activity);
}
