package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.LoginResDTO;
import sh.Call;
import sh.Callback;
import sh.Response;
import ud.Intrinsics;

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
        activity.dismissProgressView("reqAutoLgnKey");
        activity.processPendingUrl("자동 로그인 설정이 실패했습니다.");
        activity.getBinding().autoLoginSwitch.setChecked(true);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        LoginResDTO res = (LoginResDTO) response.body();
        AppSettingMemberActivity activity = this.activity;

        if (res != null) {
            res.toString();

            if (res.getAutoLoginUkeyName() != null && String.valueOf(res.getAutoLoginUkeyName()).length() != 0) {
                activity.getPreferences().setAutoLoginEnabled(true);
                activity.getPreferences().setAutoLoginUkeyName(String.valueOf(res.getAutoLoginUkeyName()));

                String message = activity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                activity.processPendingUrl(message);
                activity.getBinding().autoLoginSwitch.setChecked(true);
            } else {
                activity.processPendingUrl("자동 로그인 설정이 실패했습니다.");
                activity.getBinding().autoLoginSwitch.setChecked(false);
            }
        }

        activity.dismissProgressView("reqAutoLgnKey");
    }
}
