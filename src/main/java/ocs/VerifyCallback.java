package ocs;

import com.pririra.service.tappay.view.TapPayActivity;

import java.util.function.IntConsumer;

/** The in-call tap-pay screen's device check result (missing from the first commit): pay, or show the code. */
public class VerifyCallback implements IntConsumer {
    public final TapPayActivity activity;

    public VerifyCallback(TapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(int code) {
        activity.runOnUiThread(() -> {
            if (code == 200) activity.startPayment();
            else activity.showError(String.valueOf(code));
        });
    }
}
