/*
 * Handles the reply to the auto-login key request and, on success, passes control to the QuaviFen
 * entry gate. A reply is accepted only when it carries a non-empty auto-login key name. The key is
 * then saved in preferences and auto-login is enabled before QuaviFen.attemptEntry is called with
 * a QuaviFenLoginCallback. Network failures, null bodies and empty keys all show the same toast.
 * When the activity was opened for settings, each of these also finishes it with a false result.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AutoLoginActivity;

import app.dto.LoginResDTO;
import app.quavifen.QuaviFen;
import app.prefs.AppPrefs;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AutoLoginCallback implements Callback<LoginResDTO> {

    public final  com.belrelor.shopping.view.AutoLoginActivity activity;

    public AutoLoginCallback( com.belrelor.shopping.view.AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.toString();


        int stateInit = com.belrelor.shopping.view.AutoLoginActivity.STATE_INIT;
        this.activity.showToast("자동로그인 키 발급을 실패했습니다.");
        this.activity.hideProgress("reqAutoLgnKey");

        if (this.activity.isForSetting)

            com.belrelor.shopping.view.AutoLoginActivity.finishWithResult(this.activity, false);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoginResDTO body = response.body();

        if (body != null) {
            body.toString();

            if (!(body.getAutoLoginUkeyName() == null) && String.valueOf(body.getAutoLoginUkeyName()).length() != 0) {

                // The flag is set before the key is stored, and both happen before the QuaviFen
                // attempt.
                this.activity.getPrefs().setAutoLoginEnabled(true);

                AppPrefs prefs = this.activity.getPrefs();
                String autoLoginKey = String.valueOf(body.getAutoLoginUkeyName());
                AppPrefs.putString(prefs.preferences(),AppPrefs.KEY_AUTO_LOGIN_UKEY,autoLoginKey);

                // The new indicator is shown before the old "reqAutoLgnKey" one is hidden;
                // QuaviFenLoginCallback hides it on every outcome.
                this.activity.showProgress("startQuaviFenLogin");
                com.belrelor.shopping.view.AutoLoginActivity loginActivity = this.activity;
                QuaviFen.Type action = QuaviFen.Type.LOGIN;
                QuaviFen.Listener listener = new QuaviFenLoginCallback(this.activity);
                QuaviFen.attemptEntry(action, listener);
                this.activity.hideProgress("reqAutoLgnKey");
                return;
            }
        }

        // Also reached for a null body or an empty key name.
        this.activity.showToast("자동로그인 키 발급을 실패했습니다.");
        this.activity.hideProgress("reqAutoLgnKey");

        if (this.activity.isForSetting)

            com.belrelor.shopping.view.AutoLoginActivity.finishWithResult(this.activity, false);
    }
}
