/*
 * Handles the reply to the app card login and turns a successful one into a logged-in session. A
 * reply counts as successful only when it carries a non-empty customer management number;
 * otherwise the server message is shown in a dialog. When the activity was opened to return a
 * login result, it finishes with that result: a finger-login request only stores two identifiers,
 * and other requests save the session first. Otherwise the method saves the session, starts push
 * setup, may request an auto-login key through AppCardAutoLoginCallback, and then shows a
 * LoginDialog.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.belrelor.shopping.R;
import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;

import app.binding.LoginBindingBase;
import app.dto.LoginReqDTO;
import app.dto.LoginResDTO;
import app.dto.LoginService;
import app.quavifen.QuaviFen;
import app.prefs.AppPrefs;
import app.startup.ActivityTracker;
import app.startup.PushSetup;
import app.startup.AppContextProvider;
import app.login.LoginEvents;
import dialog.CommonDialog;
import dialog.LoginDialog;
import ub.DateUtil;

public final class AppCardLoginCallback implements retrofit2.Callback<LoginResDTO> {

    public final AppCardLoginActivity activity;

    public AppCardLoginCallback(AppCardLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(retrofit2.Call<LoginResDTO> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        t.toString();
        QuaviFen.Companion.INSTANCE.getClass();
        // QuaviFen is cleared on a failed call just as it is when a reply arrives.
        QuaviFen.clear();
        int funnelState = QuaviFen.state;
        AppCardLoginActivity.showToast(this.activity, "앱 카드 로그인 오류");
        this.activity.hideProgress("appCardLogin");
        // When the login was requested by another screen, that screen gets a false result and this
        // activity finishes; otherwise the activity stays open.
        if (this.activity.isLoginRequested()) {

            AppCardLoginActivity.setResultAndFinish(this.activity, false);
        }
    }

    @Override
    public final void onResponse(retrofit2.Call<LoginResDTO> call, retrofit2.Response<LoginResDTO> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        QuaviFen.Companion.INSTANCE.getClass();
        QuaviFen.clear();
        int funnelState = QuaviFen.state;

        LoginResDTO body = response.body();


        if (body != null) {

            body.toString();
            // A null number and an empty one are treated alike, and both send the reply to the
            // message dialog in the else branch.
            if (!(body.getCustomerManagementNo() == null) && String.valueOf(body.getCustomerManagementNo()).length() != 0) {
                // Finger-login requests skip session saving: they only store the integrated mobile
                // number and customer management number in preferences, then finish with success.
                if (this.activity.isLoginRequested() && this.activity.isFingerLogin()) {

                    AppPrefs prefs = this.activity.getPreferenceHelper();
                    String itgspMbNo = String.valueOf(body.getIntegratedMobileNo());
                    AppPrefs.putString(prefs.preferences(),"pef_itgsp_mb_no",itgspMbNo);

                    String cstMngtNo = String.valueOf(body.getCustomerManagementNo());
                    AppPrefs.putString(prefs.preferences(),"pref_cst_mngt_no",cstMngtNo);

                    AppCardLoginActivity.setResultAndFinish(this.activity, true);
                    // Returning here skips the hideProgress call at the end, because the activity
                    // is finishing.
                    return;
                }

                ShpApplication application = ShpApplication.instance;
                // The session is saved before the setting job is launched and the login event
                // fires.
                AppContextProvider.getApplication().saveSession(body);
                AppContextProvider.getApplication().launchSettingJob();

                LoginEvents.onLoginLoaded();

                AppPrefs.put(this.activity.getPreferenceHelper().preferences(),"k_is_app_card_login", Boolean.TRUE);

                String itgspMbNo = body.getIntegratedMobileNo();
                // Push message setup needs the integrated mobile number, so it is skipped when the
                // reply has none.
                if (itgspMbNo != null) {
                    LoginService service = this.activity.getLoginService();
                    // A null service throws UninitializedPropertyAccessException naming
                    // retrofitService, the same exception Kotlin raises when an unset lateinit
                    // property is read.
                    if (service == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }
                    PushSetup.launchMessageJob(itgspMbNo, service);
                }

                // The session and the app card flag are already saved here, so a requesting screen
                // only needs the success result.
                if (this.activity.isLoginRequested()) {
                    AppCardLoginActivity.setResultAndFinish(this.activity, true);
                    return;
                }

                LoginBindingBase login = this.activity.binding;
                if (login == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // The auto-login key request runs asynchronously with its own "reqAutoLgnKey"
                // progress; this method does not wait for it before going on to the dialog below.
                if (login.autoLoginCheckBox.isChecked()) {
                    this.activity.showProgress("reqAutoLgnKey");

                    // Only the fourth field, the value from DateUtil.getDeviceDrmNo, is set.
                    LoginReqDTO request = new LoginReqDTO(
                            null, null, null,
                            DateUtil.getDeviceDrmNo(this.activity), null,
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                    request.toString();

                    LoginService service = this.activity.getLoginService();
                    if (service == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }
                    service.login(request).enqueue(new AppCardAutoLoginCallback(this.activity));
                }

                this.activity.getPreferenceHelper().setLoggedIn(true);
                if (!this.activity.getPreferenceHelper().isLoggedIn()) {
                    AppPrefs prefs = this.activity.getPreferenceHelper();
                    AppContextProvider.getApplication();
                    if (!prefs.isSessionActive()) {
                        this.activity.getPreferenceHelper().clearSession();
                        // Clears the session and returns to SCWebViewActivity, hiding the progress
                        // here because the method returns early.
                        Intent intent = new Intent(this.activity, com.belrelor.shopping.SCWebViewActivity.class);
                        intent.addFlags(67108864);
                        ActivityTracker.reapEntries();
                        this.activity.startActivity(intent);
                        this.activity.hideProgress("appCardLogin");
                        return;
                    }
                }

                AppPrefs prefs = this.activity.getPreferenceHelper();
                LoginService service = this.activity.getLoginService();
                if (service == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                    throw null;
                }

                // The dialog gets the preferences, the login service and a launcher bound to this
                // activity.
                AppCardWebViewLauncher launcher = new AppCardWebViewLauncher(this.activity);
                new LoginDialog(this.activity, prefs, service, launcher).show();
            } else {
                // Reached when the customer management number is null or empty.
                String message = String.valueOf(body.getMsg());
                Integer okLabel = R.string.btn_ok;
                new CommonDialog.Builder(this.activity, (String)null, message, okLabel, null, null, 498).build().show();
            }
        }

        // Runs for a null body, the message-dialog path and the LoginDialog path; the early
        // returns above skip it.
        this.activity.hideProgress("appCardLogin");
    }
}
