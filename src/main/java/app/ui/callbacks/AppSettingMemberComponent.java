package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

/** Injector entry of the member settings screen (Hilt's AppSettingMemberActivity_GeneratedInjector; missing from the first commit). */
public interface AppSettingMemberComponent {
    void injectAppSettingMemberActivity(AppSettingMemberActivity activity);
}
