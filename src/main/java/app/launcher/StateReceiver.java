package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPEServicePopUp;

/** Closes the info-push popup when the SDK asks it to (missing from the first commit; written from IPEServicePopUp). */
public class StateReceiver extends BroadcastReceiver {
    public static final String ACTION_CLOSE = "com.pririra.launcher.action.CLOSE_POPUP";

    public final IPEServicePopUp popUp;

    public StateReceiver(IPEServicePopUp popUp) {
        this.popUp = popUp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!popUp.isFinishing()) {
            popUp.finish();
        }
    }
}
