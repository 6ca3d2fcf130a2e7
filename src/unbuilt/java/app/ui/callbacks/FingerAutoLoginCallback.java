package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.dto.LoginResDTO;
import app.lang.Intrinsics;
import network.Call;
import network.Callback;
import network.Response;

public final class FingerAutoLoginCallback implements Callback<LoginResDTO> {
    public final FingerLoginActivity activity;

    public FingerAutoLoginCallback(FingerLoginActivity fingerLoginActivity) {
        this.activity = fingerLoginActivity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        th.toString();
        this.activity.dismissProgressView("reqAutoLgnKey");
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoginResDTO loginResDTO = response.body;
        FingerLoginActivity fingerLoginActivity = this.activity;
        if (loginResDTO != null) {
            loginResDTO.toString();
            if (!(loginResDTO.getAutoLoginUkeyName() == null || String.valueOf(loginResDTO.getAutoLoginUkeyName()).length() == 0)) {
                fingerLoginActivity.getViewModel().setAutoLoginYn(true);
                fingerLoginActivity.getViewModel().setAutoLoginUkeyName(String.valueOf(loginResDTO.getAutoLoginUkeyName()));
                String string = fingerLoginActivity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fingerLoginActivity.showToast(string);
            }
        }
        fingerLoginActivity.dismissProgressView("reqAutoLgnKey");
    }
}
