package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingNonMemberActivity;

/** Injector entry of the non-member settings screen (Hilt's AppSettingNonMemberActivity_GeneratedInjector; missing from the first commit). */
public interface AppSettingNonMemberComponent {
    void injectAppSettingNonMemberActivity(AppSettingNonMemberActivity activity);
}
