/*
 * One click listener class serves two settings rows. The index passed at construction picks which
 * system screen opens.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import kotlin.jvm.internal.Intrinsics;
import ub.DateUtil;

public final class AppSettingClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick: 0 is the only special value.
     */
    public final int settingIndex;
    public final AppSettingMemberActivity activity;

    public AppSettingClickListener(AppSettingMemberActivity appSettingMemberActivity, int i) {
        this.settingIndex = i;
        this.activity = appSettingMemberActivity;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.settingIndex;
        AppSettingMemberActivity appSettingMemberActivity = this.activity;
        // Index 0 calls DateUtil.openSettings. Every other index, not just 1, calls
        // DateUtil.openAppDetails with the hard-coded package name and a null third argument.
        switch (i) {
            case 0:
                int i2 = AppSettingMemberActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(appSettingMemberActivity, "this$0");
                DateUtil.openSettings(appSettingMemberActivity);
                return;
            default:
                int i3 = AppSettingMemberActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(appSettingMemberActivity, "this$0");
                DateUtil.openAppDetails(appSettingMemberActivity, "com.belrelor.shopping", null);
                return;
        }
    }
}
