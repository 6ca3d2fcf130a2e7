package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.R;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.dialog.LoginDialog;
import app.dto.LoginReqDTO;
import app.dto.LoginResDTO;
import app.dto.LoginService;
import app.quavifen.QuaviFen;
import app.quavifen.QuaviFenConstants;
import app.prefs.AppPrefs;
import app.startup.ActivityTracker;
import app.startup.AppContextProvider;
import app.startup.PushSetup;
import app.tracking.LoginTracker;
import app.util.CommonDialog;
import app.util.DateUtil;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FingerLoginAuthCallback implements Callback<LoginResDTO> {
    public final FingerLoginActivity activity;

    public FingerLoginAuthCallback(FingerLoginActivity fingerLoginActivity) {
        this.activity = fingerLoginActivity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();

        QuaviFen.QuaviFenStatus.INSTANCE.getClass();
        QuaviFen.init();

        int code = QuaviFenConstants.CODE;

        FingerLoginActivity activity = this.activity;
        activity.trackEvent("fingerLogin");

        if (activity.appSettingRequested) {
            FingerLoginActivity.finishWithAutoLogin(activity, false);
        } else if (activity.fromSplash && activity.autoLoginRequested) {
            FingerLoginActivity.finishWithAutoLogin(activity, false);
        }
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");

            QuaviFen.QuaviFenStatus.INSTANCE.getClass();
            QuaviFen.init();

            int code = QuaviFenConstants.CODE;

            LoginResDTO body = response.body();

            if (body != null) {

                FingerLoginActivity activity = this.activity;

                body.toString();

                if (body.getCustomerManagementNo() != null
                        && String.valueOf(body.getCustomerManagementNo()).length() != 0) {

                    if (activity.appSettingRequested) {

                        boolean equals = activity.getViewModel().getStoredCustomerNo().equals(body.getCustomerManagementNo());

                        FingerLoginActivity.finishWithAutoLogin(activity, equals);
                        return;
                    }

                    ShpApplication application = ShpApplication.instance;

                    AppContextProvider.getApplication().saveSession(body);

                    AppContextProvider.getApplication().release();

                    LoginTracker.track();

                    String integratedMobileNo = body.getIntegratedMobileNo();

                    if (integratedMobileNo != null) {

                        LoginService loginService = activity.loginService;

                        if (loginService == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }

                        PushSetup.launchMessageJob(integratedMobileNo, loginService);
                    }

                    activity.getViewModel().setPasswordSaved(true);

                    if (activity.fromSplash && activity.autoLoginRequested) {

                        FingerLoginActivity.finishWithAutoLogin(activity, true);
                        return;
                    }

                    if (activity.getBinding().autoLoginCheckBox.isChecked()) {
                        activity.trackAction("reqAutoLgnKey");

                        String identifier = DateUtil.getIdentifier(activity);

                        LoginReqDTO loginReq = new LoginReqDTO(
                                null, null, null, identifier, null,
                                null, null, null, null, null,
                                null, null, null, null, null,
                                32759
                        );

                        loginReq.toString();

                        LoginService loginService = activity.loginService;
                        if (loginService == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }

                        loginService.requestAutoLoginKey(loginReq).enqueue(new FingerAutoLoginCallback(activity));
                    }

                    activity.getViewModel().setSessionActive(true);

                    if (!activity.getViewModel().isLoggedIn()) {
                        
                        AppPrefs viewModel = activity.getViewModel();

                        AppContextProvider.getApplication();

                        if (!viewModel.hasSavedSession()) {
                            activity.getViewModel().clearSession();

                            Intent intent = new Intent(activity, SCWebViewActivity.class);
                            intent.addFlags(67108864);

                            ActivityTracker.onBeforeStartActivity();

                            activity.startActivity(intent);

                            this.activity.trackEvent("fingerLogin");
                            return;
                        }
                    }

                    AppPrefs viewModel = activity.getViewModel();
                    LoginService loginService = activity.loginService;

                    if (loginService == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }

                    new LoginDialog(activity, viewModel, loginService,
                            new FingerLoginResultHandler(activity)
                    ).show();
                } else {
                    try {

                        String message = String.valueOf(body.getMsg());

                        Integer s = R.string.btn_ok;

                        new CommonDialog.Builder(activity,
                                null,
                                message,
                                s,
                                null,
                                null,
                                498
                        ).build().show();

                    } catch (Exception unused) {
                    }
                }
            }

            FingerLoginActivity activity2 = this.activity;
            activity2.trackEvent("fingerLogin");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
