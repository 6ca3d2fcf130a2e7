/*
 * A zero-argument action for the member settings screen that turns auto-login off: it disables the
 * stored flag, empties the stored key name, switches off the preference toggle and shows a
 * confirmation toast.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.prefs.AppPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * AppSettingMemberActivity 자동 로그인 설정 초기화 액션
 */
public final class ClearAutoLoginAction extends Lambda implements Function0 {

    public final AppSettingMemberActivity activity;

    public ClearAutoLoginAction(AppSettingMemberActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppSettingMemberActivity activity = this.activity;
        AppPrefs prefs = activity.getPreferences();
        // An empty string is stored as the key name. This matches the empty-name checks that the
        // registration callbacks treat as "no key".
        prefs.setAutoLoginEnabled(false);
        prefs.setAutoLoginUkeyName("");
        activity.getPreferences().setAutoLoginEnabled(false);
        activity.getPreferences().setAutoLoginUkeyName("");
        // The switch is updated after the preferences so that the screen shows the state that has
        // already been saved.
        activity.getBinding().preferenceSwitch.setChecked(false);
        activity.showCustomToast("자동 로그인이 해제 되었습니다.");

        return Unit.INSTANCE;
    }
}
