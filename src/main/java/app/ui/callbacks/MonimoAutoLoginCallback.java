/*
 * Handles the reply to the auto-login key request sent after a MonimoPayLoginActivity login. A
 * reply with a non-empty key name saves the auto-login switch and key name in the activity's
 * AppPrefs and shows a toast. The "reqAutoLgnKey" progress is hidden on every normal outcome,
 * including network failure.
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.binding.SignUpBindingBase;
import app.dto.LoginResDTO;
import kotlin.jvm.internal.Intrinsics;
import app.prefs.AppPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        this.activity.hideProgress("reqAutoLgnKey");
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoginResDTO loginResDTO = response.body();
        MonimoPayLoginActivity monimoPayLoginActivity = this.activity;
        // A null body or a null or empty key name stores nothing and only hides the progress.
        if (loginResDTO != null) {
            loginResDTO.toString();
            if (!(loginResDTO.getAutoLoginUkeyName() == null || String.valueOf(loginResDTO.getAutoLoginUkeyName()).length() == 0)) {
                AppPrefs appPrefs = monimoPayLoginActivity.getPrefs();
                SignUpBindingBase signUpBindingBase = monimoPayLoginActivity.binding;
                // binding is late-init; if it is unset this throws before hideProgress below is
                // reached.
                if (signUpBindingBase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The enabled flag follows the checkbox as it is when the reply arrives, not when
                // the request was sent. If the box was unticked meanwhile, false is stored while
                // the key name is still saved.
                appPrefs.setAutoLoginEnabled(signUpBindingBase.checkBox.isChecked());
                monimoPayLoginActivity.getPrefs().setAutoLoginUkeyName(String.valueOf(loginResDTO.getAutoLoginUkeyName()));
                String string = monimoPayLoginActivity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                MonimoPayLoginActivity.showToast(monimoPayLoginActivity, string);
            }
        }
        monimoPayLoginActivity.hideProgress("reqAutoLgnKey");
    }
}
