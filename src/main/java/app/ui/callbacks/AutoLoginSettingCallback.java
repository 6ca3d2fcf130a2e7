/*
 * Handles the reply to the auto-login registration started from the member settings screen. It
 * keeps the stored preferences and the on-screen switch in agreement: a returned key name saves
 * the key with auto-login enabled and turns the switch on, while a failure or a missing name turns
 * the switch off with a failure toast. The "reqAutoLgnKey" progress is hidden in every case.
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.LoginResDTO;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AutoLoginSettingCallback implements Callback<LoginResDTO> {
    public final AppSettingMemberActivity activity;

    public AutoLoginSettingCallback(AppSettingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();

        AppSettingMemberActivity activity = this.activity;
        // On a network failure, the progress is hidden first, then the user is told, and the
        // switch is reset so it does not show a setting that was never saved.
        activity.hideProgress("reqAutoLgnKey");
        activity.showCustomToast("자동 로그인 설정이 실패했습니다.");
        activity.getBinding().preferenceSwitch.setChecked(false);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        LoginResDTO res = (LoginResDTO) response.body();
        AppSettingMemberActivity activity = this.activity;

        if (res != null) {
            res.toString();

            // A non-null, non-empty key name counts as success. Preferences are written before the
            // switch is checked.
            if (res.getAutoLoginUkeyName() != null && String.valueOf(res.getAutoLoginUkeyName()).length() != 0) {
                activity.getPreferences().setAutoLoginEnabled(true);
                activity.getPreferences().setAutoLoginUkeyName(String.valueOf(res.getAutoLoginUkeyName()));

                String message = activity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                activity.showCustomToast(message);
                activity.getBinding().preferenceSwitch.setChecked(true);
            } else {
                activity.showCustomToast("자동 로그인 설정이 실패했습니다.");
                activity.getBinding().preferenceSwitch.setChecked(false);
            }
        }

        // When the body is empty, only this line runs, and the switch keeps whatever state it had.
        activity.hideProgress("reqAutoLgnKey");
    }
}
