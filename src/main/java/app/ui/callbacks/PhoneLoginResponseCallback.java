/*
 * Handles the reply to the phone login request. Both outcomes first clear QuaviFen. A failure
 * shows a long toast and opens the non-member guide. A body with a non-empty customer management
 * number is saved as the session and starts the settings job and the login event. If a mobile
 * number is present, the push message job starts. If the auto-login checkbox is ticked, a second
 * request is sent whose reply AutoLoginRegisterCallback handles. A body without that number opens
 * the non-member guide. The "reqPhoneLogin" progress is hidden at the end of every path.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.NonMemberGuidedActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;

import app.dto.LoginReqDTO;
import app.dto.LoginResDTO;
import app.dto.LoginService;
import app.startup.ActivityTracker;
import app.startup.AppContextProvider;
import app.startup.PushSetup;
import ub.DateUtil;
import android.content.Intent;
import app.login.LoginEvents;
import app.quavifen.QuaviFen;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;

/**
 * PhoneLoginActivity 로그인 요청의 Retrofit 응답 콜백 클래스
 */
public final class PhoneLoginResponseCallback implements Callback<LoginResDTO> {

    public final PhoneLoginActivity activity;

    public PhoneLoginResponseCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        QuaviFen.Companion.INSTANCE.getClass();
        // QuaviFen is cleared on both the failure and the response paths, so the next login
        // attempt starts fresh.
        QuaviFen.clear();

        PhoneLoginActivity activity = this.activity;
        // A length of 1 is Toast.LENGTH_LONG.
        Toast.makeText(
                activity.getApplicationContext(),
                "로그인을 실패했습니다. 관리자에게 문의해 주세요.",
                1
        ).show();

        activity.hideProgress("reqPhoneLogin");
        Intent intent = new Intent(activity, NonMemberGuidedActivity.class);
        // ActivityTracker.reapEntries runs just before the guide activity is started, the same
        // order used on the other navigation paths in this package.
        ActivityTracker.reapEntries();

        activity.startActivity(intent);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        QuaviFen.Companion.INSTANCE.getClass();
        QuaviFen.clear();

        LoginResDTO res = (LoginResDTO) response.body();
        PhoneLoginActivity activity = this.activity;

        if (res != null) {
            res.toString();
            String name = res.getCustomerManagementNo();

            // Only a non-null, non-empty management number counts as a logged-in member.
            if (name != null && String.valueOf(name).length() != 0) {
                ShpApplication application = ShpApplication.instance;
                // The session is saved before the setting job and the login event, so both see the
                // new session.
                AppContextProvider.getApplication().saveSession(res);
                AppContextProvider.getApplication().launchSettingJob();

                LoginEvents.onLoginLoaded();
                String mobile = res.getIntegratedMobileNo();

                // The message job needs the mobile number, so it is skipped when the body has
                // none.
                if (mobile != null) {
                    LoginService service = activity.loginService;

                    // If loginService was never set, throwUninitializedPropertyAccessException
                    // throws with the name "retrofitService".
                    if (service == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }

                    PushSetup.launchMessageJob(mobile, service);
                }

                // With the checkbox ticked, a separate "reqAutoLgnKey" progress is opened. That
                // progress and the login button are then released by AutoLoginRegisterCallback,
                // not here.
                if (activity.getBinding().checkboxAutoLogin.isChecked()) {
                    activity.showProgress("reqAutoLgnKey");

                    // Of the request's fields, only the device DRM number is filled; every other
                    // field is null.
                    LoginReqDTO request = new LoginReqDTO(
                            null,
                            null,
                            null,
                            DateUtil.getDeviceDrmNo(activity),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    );
                    request.toString();

                    LoginService service = activity.loginService;

                    if (service == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                        throw null;
                    }

                    service.login(request).enqueue(new AutoLoginRegisterCallback(activity));
                } else {
                    // Without auto-login, the login button is handled here directly, because no
                    // second callback will do it.
                    PhoneLoginActivity.handleLoginButton(activity);
                }
            } else {
                Intent intent = new Intent(activity, NonMemberGuidedActivity.class);
                ActivityTracker.reapEntries();
                activity.startActivity(intent);
            }
        }

        // This runs for every response, including an empty body. An empty body leaves the user on
        // the login screen with only the progress removed.
        activity.hideProgress("reqPhoneLogin");
    }
}
