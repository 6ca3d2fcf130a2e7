package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import ch.PrefStore;
import gd.Unit;
import td.Function0;
import ud.LambdaBase;

/**
 * AppSettingMemberActivity 설정 초기화 액션
 */
public final class ClearSettingsAction extends LambdaBase implements Function0 {

    public final AppSettingMemberActivity activity;

    public ClearSettingsAction(AppSettingMemberActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppSettingMemberActivity activity = this.activity;
        activity.getPreferences().setFidoRegistered(false);
        PrefStore.putString(activity.getPreferences().getSharedPrefs(), "pref_cst_mngt_no_for_new_fido", "");
        PrefStore.putString(activity.getPreferences().getSharedPrefs(), "pref_fido_device_id", "");
        activity.getBinding().fidoSwitch.setChecked(false);
        activity.processPendingUrl("지문 설정이 해제되었습니다.");
        return Unit.INSTANCE;
    }
}
