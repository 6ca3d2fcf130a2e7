/*
 * Handles the server's answer to an auto-login key request for AppCardLoginActivity. When the
 * response body carries a non-empty auto-login key name, the checkbox state and that name are
 * stored through the activity's preference helper and a confirmation toast is shown. Every
 * outcome, whether success, a null body or a network failure, ends by hiding the progress tagged
 * "reqAutoLgnKey".
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppCardLoginActivity;

import app.binding.LoginBindingBase;
import app.dto.LoginResDTO;
import app.prefs.AppPrefs;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppCardAutoLoginCallback implements Callback<LoginResDTO> {
    public final AppCardLoginActivity activity;

    public AppCardAutoLoginCallback(AppCardLoginActivity appCardLoginActivity) {
        this.activity = appCardLoginActivity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();

        // A failed call stores nothing and shows nothing; only the progress indicator is
        // dismissed.
        this.activity.hideProgress("reqAutoLgnKey");
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        LoginResDTO body = response.body();
        AppCardLoginActivity activity = this.activity;

        if (body != null) {
            body.toString();

            String autoLoginUkeyName = body.getAutoLoginUkeyName();

            if (autoLoginUkeyName != null) {
                // Null was ruled out just above, so String.valueOf only converts; an empty name
                // such as "" skips both the save and the toast.
                autoLoginUkeyName = String.valueOf(body.getAutoLoginUkeyName());
                if (autoLoginUkeyName.length() != 0) {
                    AppPrefs prefs = activity.getPreferenceHelper();
                    LoginBindingBase binding = activity.binding;
                    // binding is a late-initialised field, so reading it before the activity sets
                    // it throws UninitializedPropertyAccessException rather than a
                    // NullPointerException.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    // Auto-login is enabled only if the user ticked the checkbox, but the key name
                    // on the next line is saved either way.
                    prefs.setAutoLoginEnabled(binding.autoLoginCheckBox.isChecked());
                    activity.getPreferenceHelper().setAutoLoginUkeyName(
                            String.valueOf(body.getAutoLoginUkeyName())
                    );

                    String string = activity.getString(R.string.login_type_auto_login_registered);

                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    AppCardLoginActivity.showToast(activity, string);
                }
            }
        }

        // Runs after every response branch, including a null body from an error status.
        activity.hideProgress("reqAutoLgnKey");
    }
}
