package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.startup.FidoCallbackData;

/**
 * Runnable posted after a failed FIDO registration on the member settings screen (imported as callbacks.ChannelPolicy
 * (data, 7, activity) in AppSettingMemberToggleTask; an R8-merged lambda missing from the first commit): shows the
 * failure message and turns the biometric switch back off.
 */
public final class AppSettingFidoFailureAction implements Runnable {
    public final FidoCallbackData data;
    public final int kind;
    public final AppSettingMemberActivity activity;

    public AppSettingFidoFailureAction(FidoCallbackData data, int kind, AppSettingMemberActivity activity) {
        this.data = data;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        String message = this.data.getMessage();
        if (message.length() > 0) {
            this.activity.showCustomToast(message);
        }
        this.activity.getBinding().biometricSwitch.setChecked(false);
    }
}
