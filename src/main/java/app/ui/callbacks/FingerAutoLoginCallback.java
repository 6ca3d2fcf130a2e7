/*
 * Receives the reply to the auto-login key request made from FingerLoginActivity. A reply with a
 * non-empty key name turns auto-login on in the activity's view model, stores that key name there
 * and shows a confirmation toast. Progress tagged "reqAutoLgnKey" is hidden on every outcome,
 * network failure included.
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.dto.LoginResDTO;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // A network failure changes no state; it only ends the progress indicator.
        this.activity.hideProgress("reqAutoLgnKey");
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoginResDTO loginResDTO = response.body();
        FingerLoginActivity fingerLoginActivity = this.activity;
        // A null body, which Retrofit gives for a non-success status, skips registration and only
        // hides the progress.
        if (loginResDTO != null) {
            loginResDTO.toString();
            // The key name must be non-null and non-empty. For example, "" leaves auto-login
            // unchanged and shows no toast.
            if (!(loginResDTO.getAutoLoginUkeyName() == null || String.valueOf(loginResDTO.getAutoLoginUkeyName()).length() == 0)) {
                fingerLoginActivity.getViewModel().setAutoLoginEnabled(true);
                fingerLoginActivity.getViewModel().setAutoLoginUkeyName(String.valueOf(loginResDTO.getAutoLoginUkeyName()));
                String string = fingerLoginActivity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fingerLoginActivity.showToast(string);
            }
        }
        fingerLoginActivity.hideProgress("reqAutoLgnKey");
    }
}
