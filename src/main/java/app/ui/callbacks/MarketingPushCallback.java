/*
 * Handles the reply to the marketing push consent request from the member settings screen. Only a
 * body whose result reads "SUCCESS" is used: the returned Y/N value is saved to preferences, then
 * read back from shared preferences and applied to the push switch. Failures and other results
 * leave both the preferences and the switch unchanged.
 */
package app.ui.callbacks;

import android.widget.Switch;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.SettingResponse;
import app.prefs.AppPrefs;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

/**
 * AppSettingMemberActivity 마케팅 푸시 동의 콜백
 */
public final class MarketingPushCallback implements Callback<SettingResponse> {

    public final AppSettingMemberActivity activity;

    public MarketingPushCallback(AppSettingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<SettingResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        // The failure message is read and discarded, so the switch keeps its previous state.
        th.getMessage();
    }

    @Override
    public final void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        SettingResponse res = (SettingResponse) response.body();
        Objects.toString(res);

        // An empty body, such as from a non-2xx reply, ends handling here.
        if (res == null) {
            return;
        }

        // Any result other than "SUCCESS" is ignored. A null result becomes the string "null" and
        // is ignored too.
        if (!Intrinsics.areEqual(String.valueOf(res.getResult()), "SUCCESS")) {
            return;
        }

        AppPrefs pref = this.activity.getPreferences();
        // Only "Y" turns marketing push on. For example, "N" or null both store false.
        pref.setMarketingPush(Intrinsics.areEqual(res.getMarketingYn(), "Y"));

        // The switch state is read back from shared preferences under this key rather than taken
        // from the response, so the switch reflects the stored value.
        boolean isMarketingPush = AppPrefs.getBoolean(this.activity.getPreferences().getSharedPrefs(), "k_is_use_marketing_push");
        Switch pushSwitch = this.activity.getBinding().appSettingAppNotiAppPushSwitch;
        Intrinsics.checkNotNullExpressionValue(pushSwitch, "appSettingAppNotiAppPushSwitch");

        AppSettingMemberActivity.setSwitchState(isMarketingPush, pushSwitch);
    }
}
