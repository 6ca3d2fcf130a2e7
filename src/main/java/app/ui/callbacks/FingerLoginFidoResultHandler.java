/*
 * A Function1 that receives a FIDO authentication result for FingerLoginActivity, together with
 * the customer management number it was built with. Status ordinal 0 with a non-null, non-empty
 * message hands that message and the number to handleLoginAction as a LOGIN. Ordinal 0 with a null
 * or empty message shows a short cancellation toast. Any other status posts a FidoFailureAction,
 * built with 10, to the main looper after 100 ms.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.startup.ActionKind;
import app.startup.AppContextProvider;
import app.startup.FidoCallbackData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FingerLoginFidoResultHandler extends Lambda implements Function1 {
    public final FingerLoginActivity activity;
    public final String cstMngtNo;

    public FingerLoginFidoResultHandler(FingerLoginActivity fingerLoginActivity, String cstMngtNo) {
        super(1);
        this.activity = fingerLoginActivity;
        this.cstMngtNo = cstMngtNo;
    }

    @Override
    public final Object invoke(Object obj) {
        FidoCallbackData callbackData = (FidoCallbackData) obj;
        Intrinsics.checkNotNullParameter(callbackData, "it");

        // The switch uses the enum ordinal, so only the first declared status counts as success;
        // every other status goes to default.
        switch (callbackData.getStatus().ordinal()) {
            case 0:
                callbackData.getMessage();
                if (callbackData.getMessage() != null && callbackData.getMessage().length() > 0) {
                    FingerLoginActivity.handleLoginAction(
                            this.activity,
                            ActionKind.LOGIN,
                            callbackData.getMessage(),
                            this.cstMngtNo
                    );
                } else {
                    ShpApplication application = ShpApplication.instance;

                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(
                            AppContextProvider.getContext(),
                            this.activity.getApplication().getString(com.belrelor.shopping.R.string.app_fido_cancel),
                            0
                    ).show();
                }
                break;
            default:
                // Posting through a main-looper Handler lets invoke return first on whatever
                // thread it ran, and the failure action then runs on the main thread 100 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new FidoFailureAction(callbackData, 10, this.activity), 100L);
        }
        return Unit.INSTANCE;
    }
}
