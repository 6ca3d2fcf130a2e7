package com.pririra.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririra.util.PririraDebugListener;

/**
 * The app's door to the Pririra launcher SDK for push messages that are not TMS messages (TMSNotiInterceptor):
 * a cloud message for the SDK's FCC service carries extra "fcc_service"; runPririraService hands the message to the
 * SDK's components in this app as an explicit-package broadcast. The SDK's own facade (LauncherPririRa) is not built
 * yet; its service keys were emptied in the first commit.
 */
public final class LauncherLinker {
    /** Debug listener the app registers for the SDK's messages */
    public static PririraDebugListener listener;

    public static final String EXTRA_FCC_SERVICE = "fcc_service";
    public static final String ACTION_PRIRIRA_SERVICE = "com.pririra.launcher.action.SERVICE";

    public final Context context;
    public final PririraDebugListener debugListener;

    public LauncherLinker(Context context, PririraDebugListener debugListener) {
        this.context = context;
        this.debugListener = debugListener;
    }

    public boolean isCloudMessageForFCC(Intent intent) {
        if (intent == null || context == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        return extras != null && !TextUtils.isEmpty(extras.getString(EXTRA_FCC_SERVICE));
    }

    public void runPririraService(Intent intent) {
        Intent service = new Intent(ACTION_PRIRIRA_SERVICE).setPackage(context.getPackageName());
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        if (debugListener != null) {
            debugListener.onDebugMessage("runPririraService " + service);
        }
        context.sendBroadcast(service);
    }
}
