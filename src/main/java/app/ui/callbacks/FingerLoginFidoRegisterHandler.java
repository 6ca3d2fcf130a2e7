/*
 * A Function1 that receives the result of a FIDO registration started from FingerLoginActivity. On
 * status ordinal 0 with a non-empty message, it stores the customer management number and the FIDO
 * device id given at construction, then passes the message and number to handleLoginAction as a
 * LOGIN. An empty message shows a cancellation toast instead. Any other status posts a
 * FidoFailureAction to the main thread after 100 ms.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.FingerLoginActivity;

import app.prefs.AppPrefs;
import app.startup.ActionKind;
import app.startup.AppContextProvider;
import app.startup.FidoCallbackData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FingerLoginFidoRegisterHandler extends Lambda implements Function1 {
    public final FingerLoginActivity activity;
    public final String cstMngtNo;
    public final String fidoDeviceId;

    public FingerLoginFidoRegisterHandler(FingerLoginActivity activity, String str, String str2) {
        super(1);
        this.activity = activity;
        this.cstMngtNo = str;
        this.fidoDeviceId = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        FidoCallbackData data = (FidoCallbackData) obj;
        Intrinsics.checkNotNullParameter(data, "it");

        // The switch branches on the ordinal, so reordering the status enum changes which case
        // runs.
        switch (data.getStatus().ordinal()) {
            case 0:
                data.getMessage();

                if (data.getMessage().length() > 0) {

                    AppPrefs prefs = activity.getViewModel();
                    String value = cstMngtNo;
                    // Throws if cstMngtNo was passed in as null, before anything is written.
                    Intrinsics.checkNotNullParameter(value, "value");
                    // Both keys are written before handleLoginAction is called, so they are
                    // already stored when it runs.
                    AppPrefs.putString(prefs.getSharedPrefs(), "pref_cst_mngt_no_for_new_fido", value);
                    AppPrefs viewModel = activity.getViewModel();
                    AppPrefs.putString(viewModel.getSharedPrefs(), "pref_fido_device_id", fidoDeviceId);
                    FingerLoginActivity.handleLoginAction(activity, ActionKind.LOGIN, data.getMessage(), value);
                } else {

                    ShpApplication application = ShpApplication.instance;

                    // Duration 0 is Toast.LENGTH_SHORT; the context comes from AppContextProvider,
                    // while the text is read through the activity's application.
                    Toast.makeText(AppContextProvider.getContext(),
                            activity.getApplication().getString(com.belrelor.shopping.R.string.app_fido_cancel), 0).show();
                }
                break;
            default:

                Handler handler = new Handler(Looper.getMainLooper());
                // FidoFailureAction gets 7 here; FingerLoginFidoResultHandler passes 10 for the
                // same failure step.
                FidoFailureAction runnable = new FidoFailureAction(data, 7, activity);

                handler.postDelayed(runnable, 100L);
        }
        return Unit.INSTANCE;
    }
}
