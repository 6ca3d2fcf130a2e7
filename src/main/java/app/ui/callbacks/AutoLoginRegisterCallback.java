/*
 * Handles the reply to the auto-login key registration that PhoneLoginResponseCallback sends after
 * a successful phone login. When the server returns a non-empty key name, it stores the auto-login
 * choice and the key name in the view model and shows a custom-layout toast. Both outcomes end the
 * same way: the login button is handled and the "reqAutoLgnKey" progress opened before the request
 * is closed.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.PhoneLoginActivity;

import app.dto.LoginResDTO;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AutoLoginRegisterCallback implements Callback<LoginResDTO> {

    public final PhoneLoginActivity activity;

    public AutoLoginRegisterCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");

        th.toString();
        PhoneLoginActivity activity = this.activity;
        // A failure saves nothing, but it still releases the login button and the progress, so the
        // screen is not left blocked.
        PhoneLoginActivity.handleLoginButton(activity);
        activity.hideProgress("reqAutoLgnKey");
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        LoginResDTO res = (LoginResDTO) response.body();
        PhoneLoginActivity activity = this.activity;

        if (res != null) {
            res.toString();

            // Only a non-null, non-empty key name counts as a registration. An empty name or an
            // empty body falls through to the cleanup below with no toast.
            if (res.getAutoLoginUkeyName() != null && String.valueOf(res.getAutoLoginUkeyName()).length() != 0) {
                // This stores the checkbox's current state rather than a fixed true, so the saved
                // flag follows what the user ticked.
                activity.getViewModel().setAutoLoginEnabled(activity.getBinding().checkboxAutoLogin.isChecked());
                activity.getViewModel().setAutoLoginUkeyName(String.valueOf(res.getAutoLoginUkeyName()));

                String message = activity.getString(R.string.login_type_auto_login_registered);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");

                View view = activity.getLayoutInflater().inflate(R.layout.layout_toast,
                        (ViewGroup) activity.findViewById(R.id.toast_design_root));
                ((TextView) view.findViewById(R.id.toast_msg)).setText(message);

                Toast toast = new Toast(activity.getApplicationContext());
                // A duration of 0 is Toast.LENGTH_SHORT. The toast uses the inflated custom view
                // in place of the default text layout.
                toast.setDuration(0);
                toast.setView(view);
                toast.show();
            }
        }

        // This runs for every response, including an empty or unsuccessful one, so the progress
        // key is always released.
        PhoneLoginActivity.handleLoginButton(activity);
        activity.hideProgress("reqAutoLgnKey");
    }
}
