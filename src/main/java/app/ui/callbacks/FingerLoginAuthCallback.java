/*
 * Handles the server's answer to a fingerprint login from FingerLoginActivity and picks where the
 * user goes next. Both callbacks first clear the QuaviFen wait state. A body with a customer
 * management number either is compared with the stored number, when the activity was opened for
 * app settings, or is saved as the session. In the saving case the callback starts the setting and
 * message jobs, may request an auto-login key through FingerAutoLoginCallback, and shows a
 * LoginDialog that reports to FingerLoginResultHandler. A body without that number shows the
 * server message in a dialog.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.R;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.FingerLoginActivity;

import dialog.LoginDialog;
import app.dto.LoginReqDTO;
import app.dto.LoginResDTO;
import app.dto.LoginService;
import app.quavifen.QuaviFen;
import app.prefs.AppPrefs;
import app.startup.ActivityTracker;
import app.startup.AppContextProvider;
import app.startup.PushSetup;
import app.login.LoginEvents;
import dialog.CommonDialog;
import ub.DateUtil;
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

        QuaviFen.Companion.INSTANCE.getClass();
        // Cleared on failure as well as in onResponse, before any branch runs.
        QuaviFen.clear();

        int code = QuaviFen.state;

        FingerLoginActivity activity = this.activity;
        activity.hideProgress("fingerLogin");

        // Only an app-settings check, or an auto-login started from the splash screen, ends the
        // activity with a false result; a plain fingerprint login stays on screen after the
        // progress closes.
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

            QuaviFen.Companion.INSTANCE.getClass();
            QuaviFen.clear();

            int code = QuaviFen.state;

            LoginResDTO body = response.body();

            if (body != null) {

                FingerLoginActivity activity = this.activity;

                body.toString();

                // A non-empty customer management number marks a successful login; null or ""
                // falls through to the message dialog in the else branch.
                if (body.getCustomerManagementNo() != null
                        && String.valueOf(body.getCustomerManagementNo()).length() != 0) {

                    if (activity.appSettingRequested) {

                        // In app-settings mode nothing is saved, and the activity finishes early:
                        // the result is true only when the returned number equals the one stored
                        // under "pref_cst_mngt_no".
                        boolean equals = AppPrefs.getString(activity.getViewModel().getPreferences(), "pref_cst_mngt_no").equals(body.getCustomerManagementNo());

                        FingerLoginActivity.finishWithAutoLogin(activity, equals);
                        return;
                    }

                    ShpApplication application = ShpApplication.instance;

                    // The order is fixed: the session is saved first, then the setting job starts
                    // and the login-loaded event fires.
                    AppContextProvider.getApplication().saveSession(body);

                    AppContextProvider.getApplication().launchSettingJob();

                    LoginEvents.onLoginLoaded();

                    String integratedMobileNo = body.getIntegratedMobileNo();

                    // The message job needs the integrated mobile number, so it is skipped when
                    // the server sends none.
                    if (integratedMobileNo != null) {

                        LoginService loginService = activity.loginService;

                        // loginService is late-initialised; if it was never set, this throws
                        // UninitializedPropertyAccessException naming "retrofitService".
                        if (loginService == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }

                        PushSetup.launchMessageJob(integratedMobileNo, loginService);
                    }

                    activity.getViewModel().setFlag(true);

                    // A splash-screen auto-login ends here with a true result, skipping the
                    // auto-login key request and the LoginDialog.
                    if (activity.fromSplash && activity.autoLoginRequested) {

                        FingerLoginActivity.finishWithAutoLogin(activity, true);
                        return;
                    }

                    // With the checkbox ticked, a second request is sent. It carries only the
                    // device id from DateUtil.getDeviceDrmNo, the fourth of the 21 LoginReqDTO
                    // arguments, and its answer goes to FingerAutoLoginCallback. enqueue is
                    // asynchronous, so this flow goes on at once.
                    if (activity.getBinding().autoLoginCheckBox.isChecked()) {
                        activity.showProgress("reqAutoLgnKey");

                        String identifier = DateUtil.getDeviceDrmNo(activity);

                        LoginReqDTO loginReq = new LoginReqDTO(
                                null, null, null, identifier, null,
                                null, null, null, null, null,
                                null, null, null, null, null,
                                null, null, null, null, null, null
                        );

                        loginReq.toString();

                        LoginService loginService = activity.loginService;
                        if (loginService == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }

                        loginService.login(loginReq).enqueue(new FingerAutoLoginCallback(activity));
                    }

                    activity.getViewModel().setLoggedIn(true);

                    if (!activity.getViewModel().isLoggedIn()) {
                        
                        AppPrefs viewModel = activity.getViewModel();

                        AppContextProvider.getApplication();

                        if (!viewModel.isSessionActive()) {
                            activity.getViewModel().clearSession();

                            Intent intent = new Intent(activity, SCWebViewActivity.class);
                            intent.addFlags(67108864);

                            ActivityTracker.reapEntries();

                            activity.startActivity(intent);

                            this.activity.hideProgress("fingerLogin");
                            return;
                        }
                    }

                    AppPrefs viewModel = activity.getViewModel();
                    LoginService loginService = activity.loginService;

                    if (loginService == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }

                    // Reached on each successful login not ended above; the dialog gets the
                    // preferences and the service, and reports through FingerLoginResultHandler.
                    new LoginDialog(activity, viewModel, loginService,
                            new FingerLoginResultHandler(activity)
                    ).show();
                } else {
                    // Any exception while building or showing the message dialog is dropped, so
                    // execution still reaches the hideProgress call below.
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

            // Hides the progress after the message dialog, after the LoginDialog is shown, and for
            // a null body.
            FingerLoginActivity activity2 = this.activity;
            activity2.hideProgress("fingerLogin");
        } catch (Throwable e) {
            // Rethrows whatever was caught, unchanged and undeclared, so a failure inside the
            // handler still propagates to Retrofit's caller.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
