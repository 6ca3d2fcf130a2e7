/*
 * Handles the answer to an authentication-result query for MonimoPayLoginActivity. It reads the
 * SSO token from the response data. A missing, empty or all-zero token ends in a dialog; a usable
 * token starts a second request, requestLogin, whose answer goes to MonimoPayLoginCallback, and
 * logs a click label through AppLogger. A failed call shows a fixed toast. Every path hides the
 * "getMonimoPayAuthRes" progress, while the login path first shows a separate "monimoPayLogin"
 * progress.
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.dto.LoginReqDTO;
import app.dto.LoginService;
import app.dto.NFilterKeyData;
import app.dto.NFilterKeyResponse;
import app.startup.AppContextProvider;
import dialog.CommonDialog;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MonimoPayAuthCallback implements Callback<NFilterKeyResponse> {
    public final MonimoPayLoginActivity activity;

    public MonimoPayAuthCallback(MonimoPayLoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFailure(Call<NFilterKeyResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();

        MonimoPayLoginActivity loginActivity = this.activity;

        // A transport failure shows a fixed toast text and closes the progress; no retry or dialog
        // follows.
        MonimoPayLoginActivity.showToast(
                loginActivity,
                "\ubaa8\ub2c8\ubaa8 \ud398\uc774 \uc778\uc99d\uacb0\uacfc \uc870\ud68c \uc2e4\ud328"
        );
        loginActivity.hideProgress(
                "getMonimoPayAuthRes"
        );
    }

    @Override
    public final void onResponse(Call<NFilterKeyResponse> call, Response<NFilterKeyResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        NFilterKeyResponse body = response.body();

        if (body != null) {
            MonimoPayLoginActivity loginActivity = this.activity;

            body.toString();

            NFilterKeyData data = body.getData();
            // The server's message is preferred; when data or its message is null, a fixed
            // fallback text is used for the first dialog below.
            String message = data != null && data.getMessage() != null
                    ? String.valueOf(data.getMessage())
                    : "\ubaa8\ub2c8\ubaa8 \ud398\uc774 \uc778\uc99d\uc2e4\ud328";

            data = body.getData();
            // A null data block or a null token becomes "", for example data == null gives
            // ssoToken "" and therefore the first dialog branch.
            String ssoToken = data != null && data.getSsoToken() != null ? String.valueOf(data.getSsoToken()) : "";

            if (ssoToken.length() == 0) {
                new CommonDialog.Builder(
                        loginActivity,
                        null,
                        message, 
                        Integer.valueOf(R.string.btn_ok),
                        null,
                        null,
                        498
                ).build().show();

            } else if (ssoToken.equals("00000000000")) {
                // A token of all zeros is refused with the fixed text rather than the server's
                // message.
                new CommonDialog.Builder(
                        loginActivity,
                        null,
                        "\ubaa8\ub2c8\ubaa8 \ud398\uc774 \uc778\uc99d\uc2e4\ud328",
                        Integer.valueOf(R.string.btn_ok),
                        null,
                        null,
                        498
                ).build().show();

            } else {
                int i = MonimoPayLoginActivity.REQUEST_NONE;
                // The login request gets its own progress tag, shown before this callback hides
                // "getMonimoPayAuthRes" at the end.
                loginActivity.showProgress("monimoPayLogin");

                ShpApplication application = ShpApplication.instance;

                AppContextProvider.getApplication();

                // Only five of the 21 arguments are set: "O" third, "Y" fifth, a fixed string
                // sixth and the SSO token ninth.
                LoginReqDTO loginReq = new LoginReqDTO(
                        null, null, "O", null, "Y", "2.2.502",
                        null, null, ssoToken, null,
                        null, null, null, null, null,
                        null, null, null, null, null, null
                );

                loginReq.toString();

                LoginService loginService = loginActivity.loginService;
                // loginService is late-initialised; if it is unset, this throws
                // UninitializedPropertyAccessException naming "retrofitService".
                if (loginService == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                    throw null;
                }

                // enqueue is asynchronous, so the label below is logged before the login answer
                // arrives.
                loginService.requestLogin(loginReq).enqueue(new MonimoPayLoginCallback(loginActivity));

                String label = loginActivity.getResources().getString(R.string.click_code_monimo_btn_login);

                Intrinsics.checkNotNullExpressionValue(label, "getString(...)");

                AppLogger.log(label);
            }
        }

        this.activity.hideProgress("getMonimoPayAuthRes");
    }
}
