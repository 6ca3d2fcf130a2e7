/*
 * Handles the auto-login control on the member settings screen when a touch is released, after
 * logging the click. If auto-login is on, it asks for confirmation through a dialog whose listener
 * is ClearAutoLoginAction. If it is off and allowed, it shows progress tagged "reqAutoLgnKey" and
 * requests a key via LoginService.login, with AutoLoginSettingCallback taking the reply. If
 * DateUtil.canUseAutoLogin says no, it shows a lock-screen notice instead.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.LoginReqDTO;
import app.dto.LoginService;
import dialog.CommonDialog;
import kotlin.jvm.internal.Intrinsics;
import ub.DateUtil;
import app.util.AnalyticsTracker;

public final class AppSettingAutoLoginTouchListener implements View.OnTouchListener {
    public final AppSettingMemberActivity activity;

    public AppSettingAutoLoginTouchListener(AppSettingMemberActivity appSettingMemberActivity) {
        this.activity = appSettingMemberActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        Integer valueOf;
        int i = AppSettingMemberActivity.DEFAULT_CODE;
        AppSettingMemberActivity appSettingMemberActivity = this.activity;
        Intrinsics.checkNotNullParameter(appSettingMemberActivity, "this$0");
        if (event != null) {
            valueOf = Integer.valueOf(event.getAction());
        } else {
            valueOf = null;
        }
        // Only a release (action 1, MotionEvent.ACTION_UP) acts. A null event or any other action
        // returns false so the view processes the touch normally.
        if (valueOf != null && valueOf.intValue() == 1) {
            AnalyticsTracker clickTracker = AnalyticsTracker.INSTANCE;
            String string = appSettingMemberActivity.getString(R.string.click_code_setting_auto);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            clickTracker.getClass();
            AnalyticsTracker.trackClick(string);
            // When this check fails, control skips to the lock-screen notice dialog at the end of
            // the block.
            if (DateUtil.canUseAutoLogin(appSettingMemberActivity)) {
                appSettingMemberActivity.getPreferences().isAutoLoginEnabled();
                // Already enabled: no request is sent here, and turning it off is left to the
                // dialog's ClearAutoLoginAction listener.
                if (appSettingMemberActivity.getPreferences().isAutoLoginEnabled()) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(appSettingMemberActivity, null, Integer.valueOf(R.string.app_setting_auto_login_off), Integer.valueOf(R.string.btn_ok), null, Integer.valueOf(R.string.btn_cancel), 466);
                    builder.listener = new ClearAutoLoginAction(appSettingMemberActivity);
                    builder.build().show();
                    return true;
                }
                appSettingMemberActivity.showProgress("reqAutoLgnKey");
                // Only the device DRM number is set on the request; every other field is null.
                LoginReqDTO loginReqDTO = new LoginReqDTO(null, null, null, DateUtil.getDeviceDrmNo(appSettingMemberActivity), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                loginReqDTO.toString();
                LoginService loginService = appSettingMemberActivity.apiService;
                // apiService is a late-init field; if it is unset this throws instead of calling
                // the server, with the progress already shown.
                if (loginService == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                    throw null;
                }
                // The call is asynchronous, so the touch is reported handled at once and the
                // server reply arrives later in AutoLoginSettingCallback.
                loginService.login(loginReqDTO).enqueue(new AutoLoginSettingCallback(appSettingMemberActivity));
                return true;
            }
            new CommonDialog.Builder(appSettingMemberActivity, null, Integer.valueOf(R.string.app_setting_auto_login_lock_screen), Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
            return true;
        }
        return false;
    }
}
