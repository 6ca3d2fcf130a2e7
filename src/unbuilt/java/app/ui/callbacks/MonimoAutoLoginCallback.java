package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.binding.SignUpBindingBase;
import app.dto.LoginResDTO;
import app.lang.Intrinsics;
import app.prefs.AppPrefs;
import network.Call;
import network.Callback;
import network.Response;

public final class MonimoAutoLoginCallback implements Callback<LoginResDTO> {
    public final MonimoPayLoginActivity activity;

    public MonimoAutoLoginCallback(MonimoPayLoginActivity monimoPayLoginActivity) {
        this.activity = monimoPayLoginActivity;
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
        MonimoPayLoginActivity monimoPayLoginActivity = this.activity;
        if (loginResDTO != null) {
            loginResDTO.toString();
            if (!(loginResDTO.getAutoLoginUkeyName() == null || String.valueOf(loginResDTO.getAutoLoginUkeyName()).length() == 0)) {
                AppPrefs appPrefs = monimoPayLoginActivity.getAppPrefs();
                SignUpBindingBase signUpBindingBase = monimoPayLoginActivity.binding;
                if (signUpBindingBase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                appPrefs.setAutoLoginYn(signUpBindingBase.checkBox.isChecked());
                monimoPayLoginActivity.getAppPrefs().setAutoLoginUkeyName(String.valueOf(loginResDTO.getAutoLoginUkeyName()));
                String string = monimoPayLoginActivity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                MonimoPayLoginActivity.showToast(monimoPayLoginActivity, string);
            }
        }
        monimoPayLoginActivity.dismissProgressView("reqAutoLgnKey");
    }
}
