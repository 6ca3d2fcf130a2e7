/*
 * Toggles the marketing-push preference from the settings screen when a touch is released, after
 * logging the click. If system notifications are blocked for the app, it only shows a dialog
 * offering to go to settings, handled by AppSettingShowAction. Otherwise it flips the stored flag
 * and shows a dialog matching the new value. It then sends the choice with the customer number
 * through LoginService.updatePushConfig, and MarketingPushCallback receives the reply.
 */
package app.ui.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.LoginService;
import app.dto.PushConfigRequest;
import androidx.core.app.NotificationManagerCompat;
import app.prefs.AppPrefs;
import app.util.AnalyticsTracker;
import dialog.CommonDialog;
import kotlin.jvm.internal.Intrinsics;
import ub.DateUtil;

public final class AppSettingNotificationTouchListener implements View.OnTouchListener {
    public final AppSettingMemberActivity activity;

    public AppSettingNotificationTouchListener(AppSettingMemberActivity appSettingMemberActivity) {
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
        // Acts only on release (action 1, MotionEvent.ACTION_UP). Returning false otherwise lets
        // the view process the touch.
        if (valueOf == null || valueOf.intValue() != 1) {
            return false;
        }
        AnalyticsTracker clickTracker = AnalyticsTracker.INSTANCE;
        String string = appSettingMemberActivity.getString(R.string.click_code_setting_notification);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        clickTracker.getClass();
        AnalyticsTracker.trackClick(string);
        // With notifications blocked, the preference is left untouched and the method returns
        // true.
        if (!NotificationManagerCompat.from(appSettingMemberActivity).areNotificationsEnabled()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(appSettingMemberActivity, null, Integer.valueOf(R.string.app_setting_text4_2), Integer.valueOf(R.string.btn_go_setting), null, Integer.valueOf(R.string.btn_cancel), 466);
            builder.listener = new AppSettingShowAction(appSettingMemberActivity);
            builder.build().show();
            return true;
        }
        // The new value is the negation of what is currently stored under k_is_use_marketing_push.
        // The branch below reads that key again to choose the message and the flag sent to the
        // server.
        appSettingMemberActivity.getPreferences().setMarketingPush(!AppPrefs.getBoolean(appSettingMemberActivity.getPreferences().getPreferences(), "k_is_use_marketing_push"));
        if (AppPrefs.getBoolean(appSettingMemberActivity.getPreferences().getPreferences(), "k_is_use_marketing_push")) {
            // Opt-in path: the dialog text is the app name followed by a fixed consent message.
            // The server request carries the customer number, "Y" and the type "MI".
            new CommonDialog.Builder(appSettingMemberActivity, null, DateUtil.getAppName().concat("\n이벤트/맞춤혜택 앱알림에 동의하셨습니다.\n예시몰의 다양한 이벤트와 맞춤혜택 소식을 알려드립니다."), Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
            String customerNo = appSettingMemberActivity.getPreferences().getCustomerNo();
            PushConfigRequest pushConfigRequest = new PushConfigRequest(customerNo, "Y", "MI");
            LoginService loginService = appSettingMemberActivity.apiService;
            // apiService is late-init; if it is unset this throws after the preference was already
            // flipped and the dialog shown.
            if (loginService == null) {
                Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                throw null;
            }
            loginService.updatePushConfig(pushConfigRequest).enqueue(new MarketingPushCallback(appSettingMemberActivity));
        } else {
            // Opt-out path: same dialog shape with the refusal message, and the request carries
            // "N" instead of "Y".
            new CommonDialog.Builder(appSettingMemberActivity, null, DateUtil.getAppName().concat("\n이벤트/맞춤혜택 앱알림에 거부하셨습니다.\n예시몰의 다양한 이벤트와 맞춤혜택 소식이 전달되지 않습니다."), Integer.valueOf(R.string.btn_ok), null, null, 498).build().show();
            String customerNo2 = appSettingMemberActivity.getPreferences().getCustomerNo();
            PushConfigRequest pushConfigRequest2 = new PushConfigRequest(customerNo2, "N", "MI");
            LoginService loginService2 = appSettingMemberActivity.apiService;
            if (loginService2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
                throw null;
            }
            loginService2.updatePushConfig(pushConfigRequest2).enqueue(new MarketingPushCallback(appSettingMemberActivity));
        }
        // Both toggle paths end here with false, whereas the blocked-notifications path above
        // returns true.
        return false;
    }
}
