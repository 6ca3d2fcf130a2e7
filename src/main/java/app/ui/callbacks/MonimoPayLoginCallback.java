/*
 * Completes a MonimoPayLoginActivity login from the server reply. Without a customer management
 * number it shows the server's message. When launched from splash for the finger flow, it only
 * stores the mobile and customer numbers and finishes with success. Otherwise it saves the
 * session, starts the setting and message jobs and sets preference flags. It then either finishes
 * back to splash, or optionally requests an auto-login key, marks the user logged in and opens
 * LoginDialog. Failure shows an error toast and, from splash, finishes with false.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.R;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import app.binding.SignUpBindingBase;
import app.dto.LoginReqDTO;
import app.dto.LoginResDTO;
import app.dto.LoginService;
import kotlin.jvm.internal.Intrinsics;
import app.prefs.AppPrefs;
import app.login.LoginEvents;
import app.startup.AppContextProvider;
import app.startup.DetectorManager;
import app.startup.PushSetup;
import dialog.LoginDialog;
import dialog.CommonDialog;
import ub.DateUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MonimoPayLoginCallback implements Callback<LoginResDTO> {
    public final MonimoPayLoginActivity activity;

    public MonimoPayLoginCallback(MonimoPayLoginActivity monimoPayLoginActivity) {
        this.activity = monimoPayLoginActivity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        th.toString();
        MonimoPayLoginActivity.showToast(this.activity, "모니모 페이 로그인 오류");
        this.activity.hideProgress("monimoPayLogin");
        // From splash the activity finishes with false; otherwise it stays open after the toast.
        if (this.activity.getFromSplash()) {
            MonimoPayLoginActivity.finishWithResult(this.activity, false);
        }
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            LoginResDTO loginResDTO = response.body();
            // A null body skips every branch and only hides the progress at the end, with no
            // message shown.
            if (loginResDTO != null) {
                MonimoPayLoginActivity monimoPayLoginActivity = this.activity;
                loginResDTO.toString();
                // A missing or empty customer management number counts as a failed login. The
                // message goes through String.valueOf, so a null message appears as the text
                // "null".
                if (loginResDTO.getCustomerManagementNo() == null || String.valueOf(loginResDTO.getCustomerManagementNo()).length() == 0) {
                    new CommonDialog.Builder(monimoPayLoginActivity, null, String.valueOf(loginResDTO.getMsg()), Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
                } else if (monimoPayLoginActivity.getFromSplash() && monimoPayLoginActivity.isForFinger()) {
                    AppPrefs appPrefs = monimoPayLoginActivity.getPrefs();
                    String integratedMobileNo = String.valueOf(loginResDTO.getIntegratedMobileNo());
                    // String.valueOf turns a null number into the text "null", which is what gets
                    // stored.
                    AppPrefs.putString(appPrefs.getPreferences(), "pef_itgsp_mb_no", integratedMobileNo);
                    String customerManagementNo = String.valueOf(loginResDTO.getCustomerManagementNo());
                    AppPrefs.putString(appPrefs.getPreferences(), "pref_cst_mngt_no", customerManagementNo);
                    MonimoPayLoginActivity.finishWithResult(monimoPayLoginActivity, true);
                    return;
                } else {
                    ShpApplication application = ShpApplication.instance;
                    // The session is saved before launchSettingJob and onLoginLoaded run.
                    AppContextProvider.getApplication().saveSession(loginResDTO);
                    AppContextProvider.getApplication().launchSettingJob();
                    LoginEvents.onLoginLoaded();
                    // Records that this login came through this screen, under the key
                    // k_is_moinimopay_login.
                    AppPrefs.put(monimoPayLoginActivity.getPrefs().getPreferences(), "k_is_moinimopay_login", Boolean.TRUE);
                    String integratedMobileNo = loginResDTO.getIntegratedMobileNo();
                    // The message job is started only when the reply carries a mobile number.
                    if (integratedMobileNo != null) {
                        LoginService loginService = monimoPayLoginActivity.loginService;
                        // loginService is late-init; if it is unset this throws after the session
                        // has already been saved.
                        if (loginService == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }
                        PushSetup.launchMessageJob(integratedMobileNo, loginService);
                    }
                    // From splash the activity finishes with true here, skipping the checkbox,
                    // logged-in and dialog steps as well as the final hideProgress.
                    if (monimoPayLoginActivity.getFromSplash()) {
                        MonimoPayLoginActivity.finishWithResult(monimoPayLoginActivity, true);
                        return;
                    }
                    SignUpBindingBase signUpBindingBase = monimoPayLoginActivity.binding;
                    if (signUpBindingBase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A ticked checkbox sends a second, independent login request carrying only
                    // the device DRM number. MonimoAutoLoginCallback handles its reply while this
                    // method carries on.
                    if (signUpBindingBase.checkBox.isChecked()) {
                        monimoPayLoginActivity.showProgress("reqAutoLgnKey");
                        String deviceDrmNo = DateUtil.getDeviceDrmNo(monimoPayLoginActivity);
                        LoginReqDTO loginReqDTO = new LoginReqDTO(null, null, null, deviceDrmNo, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        loginReqDTO.toString();
                        LoginService loginService2 = monimoPayLoginActivity.loginService;
                        if (loginService2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                            throw null;
                        }
                        loginService2.login(loginReqDTO).enqueue(new MonimoAutoLoginCallback(monimoPayLoginActivity));
                    }
                    monimoPayLoginActivity.getPrefs().setLoggedIn(true);
                    if (!monimoPayLoginActivity.getPrefs().isLoggedIn()) {
                        AppPrefs appPrefs = monimoPayLoginActivity.getPrefs();
                        AppContextProvider.getApplication();
                        if (!appPrefs.isSessionActive()) {
                            monimoPayLoginActivity.getPrefs().clearSession();
                            Intent intent = new Intent(monimoPayLoginActivity, SCWebViewActivity.class);
                            intent.addFlags(67108864);
                            DetectorManager.onBeforeLaunch();
                            monimoPayLoginActivity.startActivity(intent);
                            this.activity.hideProgress("monimoPayLogin");
                            return;
                        }
                    }
                    AppPrefs appPrefs2 = monimoPayLoginActivity.getPrefs();
                    LoginService loginService3 = monimoPayLoginActivity.loginService;
                    if (loginService3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }
                    // LoginDialog receives the prefs, the service and a
                    // MonimoQuaviFenCallbackHolder for this activity. The progress is hidden right
                    // after the dialog is shown.
                    MonimoQuaviFenCallbackHolder monimoQuaviFenCallbackHolder = new MonimoQuaviFenCallbackHolder(monimoPayLoginActivity);
                    new LoginDialog(monimoPayLoginActivity, appPrefs2, loginService3, monimoQuaviFenCallbackHolder).show();
                }
            }
            // Reached by the null-body, no-customer-number and LoginDialog paths; the early
            // returns above skip it.
            this.activity.hideProgress("monimoPayLogin");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
