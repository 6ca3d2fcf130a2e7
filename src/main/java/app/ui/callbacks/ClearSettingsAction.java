/*
 * A zero-argument action for the member settings screen that clears the stored biometric settings,
 * resets the biometric switch and confirms with a toast.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.prefs.AppPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * AppSettingMemberActivity 설정 초기화 액션
 */
public final class ClearSettingsAction extends Lambda implements Function0 {

    public final AppSettingMemberActivity activity;

    public ClearSettingsAction(AppSettingMemberActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppSettingMemberActivity activity = this.activity;
        activity.getPreferences().setFlag(false);
        // Both the management-number and device-id entries are overwritten with empty strings
        // rather than removed, under their fixed preference keys.
        AppPrefs.putString(activity.getPreferences().getSharedPrefs(), "pref_cst_mngt_no_for_new_fido", "");
        AppPrefs.putString(activity.getPreferences().getSharedPrefs(), "pref_fido_device_id", "");
        // The switch is turned off only after the preferences are written, so the on-screen state
        // matches what is stored.
        activity.getBinding().biometricSwitch.setChecked(false);
        activity.showCustomToast("지문 설정이 해제되었습니다.");
        return Unit.INSTANCE;
    }
}
