package ocs;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

import java.util.function.IntConsumer;

/** The stand-alone tap-pay screen's device check result (missing from the first commit): pay, or close with the code. */
public class NfcCheckCallback implements IntConsumer {
    public final TapPayStandAloneActivity activity;

    public NfcCheckCallback(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(int code) {
        activity.runOnUiThread(() -> {
            if (code == 200) activity.runPayment();
            else activity.finishWithError(String.valueOf(code), activity.closeMessage);
        });
    }
}
