/*
 * Closes an IPEServicePopUp when a broadcast arrives. On the decoded user-present action at API
 * level 26 or later, it first has the pop-up send its CallQuest action. For every intent it then
 * unregisters the pop-up's popUpReceiver and finishes the pop-up.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.launcher.util.Logger;
import com.pririra.service.callquest.infopush.IPEServicePopUp;

public class PopUpReceiver extends BroadcastReceiver {
    public static final String ACTION_KEY = StringDecryptor.decode("android.intent.action.USER_PRESENT");
    public final IPEServicePopUp popUp;


    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
        if (action.equals(StringDecryptor.decode("android.intent.action.USER_PRESENT")) && Build.VERSION.SDK_INT >= 26) {
            this.popUp.sendCallQuestAction();
        }

        this.popUp.unregisterReceiver(this.popUp.popUpReceiver);
        this.popUp.finish();
    }

    private PopUpReceiver(IPEServicePopUp activityArg) {
        this.popUp = activityArg;
    }

    /**
     * argsHolder is ignored and only distinguishes this public constructor from the private one.
     */
    public PopUpReceiver(IPEServicePopUp activityArg, MarkerType argsHolder) {
        this(activityArg);
    }
}
