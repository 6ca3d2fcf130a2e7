package app.ui.callbacks;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;

import analytics.ClickTracker;
import dto.AppCardResult;
import app.dto.LoginReqDTO;
import app.dto.LoginService;
import app.dto.NFilterKeyResponse;
import startup.SessionManager;
import app.util.CommonDialog;

public final class AppCardAuthCallback implements sh.e_2<NFilterKeyResponse> {

    public final AppCardLoginActivity activity;

    public AppCardAuthCallback(AppCardLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(sh.c_2<NFilterKeyResponse> call, Throwable t) {
        ud.k_2.e(call, "call");
        ud.k_2.e(t, "t");
        t.toString();
        AppCardLoginActivity.showErrorMessage(this.activity, "앱 카드 인증결과 조회 실패");
        this.activity.dismissProgressView("getAppCardAuthRes");
    }

    @Override
    public final void onResponse(sh.c_2<NFilterKeyResponse> call, sh.a0_2<NFilterKeyResponse> response) {
        ud.k_2.e(call, "call");
        ud.k_2.e(response, "response");
        NFilterKeyResponse body = response.b;
        if (body != null) {
            body.toString();
            AppCardResult result = body.getResult();
            String message = String.valueOf(result != null ? result.getMessage() : null);
            result = body.getResult();
            String xid = String.valueOf(result != null ? result.getAuthKey() : null);
            if (xid.length() == 0) {
                new CommonDialog.Builder(this.activity, (String)null, message, Integer.valueOf(R.string.btn_ok), (String)null, (String)null, 498).create().show();
            } else if (xid.equals("00000000000")) {
                new CommonDialog.Builder(this.activity, (String)null, "앱 카드 인증실패", Integer.valueOf(R.string.btn_ok), (String)null, (String)null, 498).create().show();
            } else {
                int code = AppCardLoginActivity.requestCode;
                this.activity.showProgressView("appCardLogin");
                ShpApplication application = ShpApplication.instance;
                SessionManager.getInstance();
                LoginReqDTO request = new LoginReqDTO((String)null,(String)null,"N",(String)null,"Y", "2.2.502",(String)null,(String)null, xid,(String)null,(String)null,(String)null,(String)null,(String)null,(String)null,32459);
                request.toString();
                LoginService service = this.activity.loginService;
                if (service == null) {
                    ud.k_2.i("retrofitService");
                    throw null;
                }
                service.appCardLogin(request).D(new AppCardLoginCallback(this.activity));

                ClickTracker tracker = ClickTracker.INSTANCE;
                String clickCode = this.activity.getResources().getString(R.string.click_code_appcard_btn_login);
                ud.k_2.d(clickCode, "getString(...)");
                tracker.getClass();
                ClickTracker.sendClick(clickCode);
            }
        }

        this.activity.dismissProgressView("getAppCardAuthRes");
    }
}
