package app.ui.callbacks;

import com.belrelor.shopping.view.FingerLoginActivity;

import app.startup.FidoCallbackData;

/**
 * Runnable posted after a failed FIDO request (R8 merged it into a library-package lambda class,
 * {@code androidx.fragment.app.a1_2(data, kind, activity)}; rewritten here for the kind the app uses).
 * Kind 10 (login) and 7 (registration, FingerLoginFidoRegisterHandler): the finger login screen shows the failure message.
 */
public final class FidoFailureAction implements Runnable {
    public final FidoCallbackData data;
    public final int kind;
    public final FingerLoginActivity activity;

    public FidoFailureAction(FidoCallbackData data, int kind, FingerLoginActivity activity) {
        this.data = data;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
            case 10:
                String message = this.data.getMessage();
                if (message.length() > 0 && !this.activity.isFinishing()) {
                    this.activity.showToast(message);
                }
                return;
            default:
                return;
        }
    }
}
