/*
 * Handles the reply to the nFilter key request on the member settings screen. A body stores the
 * key as a string in ShpApplication.pendingUrl. An empty body is sent to onFailure, which shows
 * one bottom-positioned short toast with a fixed message, replacing any toast the activity was
 * already showing.
 */
package app.ui.callbacks;

import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.NFilterKeyResponse;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AppSettingMemberActivity nFilter 키 조회 콜백
 */
public final class NFilterKeyCallback implements Callback<NFilterKeyResponse> {

    public final AppSettingMemberActivity activity;

    public NFilterKeyCallback(AppSettingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<NFilterKeyResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        int i = AppSettingMemberActivity.DEFAULT_CODE;
        AppSettingMemberActivity activity = this.activity;
        activity.getClass();

        try {
            // The activity's previous toast is cancelled first so that repeated failures do not
            // queue up messages.
            Toast currentToast = activity.toast;

            if (currentToast != null) {
                currentToast.cancel();
            }

            // A duration of 0 is Toast.LENGTH_SHORT. The toast is stored back on the activity so
            // that the next call can cancel it.
            android.widget.Toast toast = android.widget.Toast.makeText(activity,
                    "nFilter Key\uB97C \uAC00\uC838\uC62C \uC218 \uC5C6\uC2B5\uB2C8\uB2E4. \uC11C\uBC84\uB97C \uD655\uC778\uD574 \uC8FC\uC138\uC694.", 0);
            activity.toast = toast;

            if (toast != null) {
                // Gravity 80 is Gravity.BOTTOM, with no x or y offset.
                toast.setGravity(80, 0, 0);
            }

            Toast shownToast = activity.toast;

            if (shownToast != null) {
                shownToast.show();
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onResponse(Call<NFilterKeyResponse> call, Response<NFilterKeyResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        NFilterKeyResponse body = (NFilterKeyResponse) response.body();

        if (body != null) {
            body.toString();
            ShpApplication application = ShpApplication.instance;
            // The key is stored in a static field. A null key is stored as the string "null"
            // because of String.valueOf.
            ShpApplication.pendingUrl = String.valueOf(body.getNFilterKey());
        } else {
            // An empty body, such as from an error status, reuses the failure path so that the
            // user sees the same toast.
            onFailure(call, new IllegalStateException("nFilter key response has no body"));
        }
    }
}
