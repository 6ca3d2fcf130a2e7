/*
 * Handles the server's answer to a login from SCIDLoginActivity. A failed call or a null body
 * closes the progress and shows a fixed failure dialog. Otherwise the session is saved, the
 * setting and message jobs start, the user is marked logged in, and the activity either closes
 * certification or opens the web view, depending on its extra flag. When the body also carries an
 * auto-login key name, the checkbox state and the key are stored and a custom-layout toast
 * confirms it.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.SCIDLoginActivity;

import app.dto.LoginResDTO;
import app.login.LoginEvents;
import app.startup.AppContextProvider;
import app.startup.PushSetup;
import dialog.CommonDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SCIDLoginAutoLoginCallback implements Callback<LoginResDTO> {
    public final SCIDLoginActivity activity;

    public SCIDLoginAutoLoginCallback(SCIDLoginActivity sCIDLoginActivity) {
        this.activity = sCIDLoginActivity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        th.toString();
        // Every hideProgress call in this class uses the empty tag "".
        this.activity.hideProgress("");
        new CommonDialog.Builder(this.activity, (String) null, "로그인을 실패했습니다. 관리자에게 문의해 주세요.", R.string.btn_ok, null, null, 498).build().show();
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoginResDTO body = response.body();
        if (body != null) {
            body.toString();
            SCIDLoginActivity sCIDLoginActivity = this.activity;
            sCIDLoginActivity.hideProgress("");
            // the answer of submitLogin: a member's numbers open the session (as the other login callbacks save it),
            // else the server's message is shown and nothing is saved
            if (body.getCustomerManagementNo() == null || body.getCustomerManagementNo().length() == 0) {
                new CommonDialog.Builder(sCIDLoginActivity, (String) null, body.getMsg(), R.string.btn_ok, null, null, 498).build().show();
                return;
            }
            AppContextProvider.getApplication().saveSession(body);
            AppContextProvider.getApplication().launchSettingJob();
            LoginEvents.onLoginLoaded();
            // Skipped when no integrated mobile number is returned; getLoginService supplies the
            // service for the message job.
            if (body.getIntegratedMobileNo() != null) {
                PushSetup.launchMessageJob(body.getIntegratedMobileNo(), sCIDLoginActivity.getLoginService());
            }
            sCIDLoginActivity.getPreferenceHelper().setLoggedIn(true);
            // getExtraFlag picks the exit: true closes certification with a true result, false
            // opens the web view.
            if (sCIDLoginActivity.getExtraFlag()) {
                SCIDLoginActivity.closeCertification(sCIDLoginActivity, true);
            } else {
                sCIDLoginActivity.openWebView();
            }
            // Navigation has already started above, so the auto-login key is stored afterwards; a
            // null or empty key name ends the method without a toast.
            if (body.getAutoLoginUkeyName() == null || String.valueOf(body.getAutoLoginUkeyName()).length() == 0) {
                return;
            }
            // Auto-login follows the checkbox, while the key name on the next line is stored
            // whatever the checkbox says.
            sCIDLoginActivity.getPreferenceHelper().setAutoLoginEnabled(sCIDLoginActivity.getBinding().autoLoginCheckBox.isChecked());
            sCIDLoginActivity.getPreferenceHelper().setAutoLoginUkeyName(String.valueOf(body.getAutoLoginUkeyName()));
            String string = sCIDLoginActivity.getString(R.string.login_type_auto_login_registered);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The toast uses the app's layout_toast view, with the message placed in its toast_msg
            // TextView; duration 0 is Toast.LENGTH_SHORT.
            View inflate = sCIDLoginActivity.getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup) sCIDLoginActivity.findViewById(R.id.toast_design_root));
            ((TextView) inflate.findViewById(R.id.toast_msg)).setText(string);
            Toast toast = new Toast(sCIDLoginActivity.getApplicationContext());
            toast.setDuration(0);
            toast.setView(inflate);
            toast.show();
        } else {
            // A null body, for example from an error status, gets the same fixed dialog as a
            // failed call.
            this.activity.hideProgress("");
            new CommonDialog.Builder(this.activity, (String) null, "로그인을 실패했습니다. 관리자에게 문의해 주세요.", R.string.btn_ok, null, null, 498).build().show();
        }
    }
}
