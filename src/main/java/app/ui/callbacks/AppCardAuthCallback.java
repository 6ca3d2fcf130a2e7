/*
 * Handles the reply to the app card authentication-result lookup and, when the reply holds a
 * usable auth key, starts the actual login. onResponse reads the result's message and auth key. It
 * shows a dialog when the key is empty or the fixed all-zero value. Otherwise it builds a
 * LoginReqDTO carrying the key and enqueues it with an AppCardLoginCallback. The
 * "getAppCardAuthRes" progress indicator is hidden on every path, while the "appCardLogin"
 * indicator shown here is left for AppCardLoginCallback to hide.
 */
package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;

import app.dto.AppCardResult;
import app.dto.LoginReqDTO;
import app.dto.LoginService;
import app.dto.NFilterKeyResponse;
import app.startup.AppContextProvider;
import dialog.CommonDialog;
import logging.AppLogger;

public final class AppCardAuthCallback implements retrofit2.Callback<NFilterKeyResponse> {

    public final AppCardLoginActivity activity;

    public AppCardAuthCallback(AppCardLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(retrofit2.Call<NFilterKeyResponse> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        t.toString();
        // A failed call only toasts and hides the progress; the screen is left open.
        AppCardLoginActivity.showToast(this.activity, "앱 카드 인증결과 조회 실패");
        this.activity.hideProgress("getAppCardAuthRes");
    }

    @Override
    public final void onResponse(retrofit2.Call<NFilterKeyResponse> call, retrofit2.Response<NFilterKeyResponse> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        NFilterKeyResponse body = response.body();
        // A null body, which Retrofit gives for a non-2xx reply, skips every dialog and only hides
        // the progress below.
        if (body != null) {
            body.toString();
            AppCardResult result = body.getResult();
            // The server message is used for the empty-key dialog; a null result or null message
            // falls back to the generic failure text.
            String message = result != null && result.getMessage() != null ? String.valueOf(result.getMessage()) : "앱 카드 인증실패";
            result = body.getResult();
            String xid = result != null && result.getAuthKey() != null ? String.valueOf(result.getAuthKey()) : "";
            if (xid.length() == 0) {
                new CommonDialog.Builder(this.activity, (String)null, message, Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
            } else if (xid.equals("00000000000")) {
                new CommonDialog.Builder(this.activity, (String)null, "앱 카드 인증실패", Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
            } else {
                int code = AppCardLoginActivity.requestCode;
                // Shown before enqueueing; AppCardLoginCallback hides it when the login reply
                // arrives.
                this.activity.showProgress("appCardLogin");
                ShpApplication application = ShpApplication.instance;
                AppContextProvider.getApplication();
                // Only the flags "N" and "Y", the version string and the auth key in the ninth
                // slot are set; every other field is null.
                LoginReqDTO request = new LoginReqDTO((String)null,(String)null,"N",(String)null,"Y", "2.2.502",(String)null,(String)null, xid,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null);
                request.toString();
                LoginService service = this.activity.getLoginService();
                service.login(request).enqueue(new AppCardLoginCallback(this.activity));

                String clickCode = this.activity.getResources().getString(R.string.click_code_appcard_btn_login);
                AppLogger.log(clickCode);
            }
        }

        this.activity.hideProgress("getAppCardAuthRes");
    }
}
