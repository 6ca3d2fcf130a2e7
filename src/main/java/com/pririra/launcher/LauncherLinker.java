package com.pririra.launcher;

import android.content.Context;
import android.content.Intent;

import com.pririra.util.PririraDebugListener;

/**
 * The app's name for the Pririra SDK's entry LauncherPririRa, used by TMSNotiInterceptor for push messages that are
 * not TMS messages: the constructor initialises the SDK, isCloudMessageForFCC / runPririraService are the SDK's
 * isCloudMessageForPririRaService / runPririRaService. Also the SDK's string decoder: the first commit's literals
 * are stored plain, so decode hands each one back as it is.
 */
public final class LauncherLinker {
    /** Debug listener the app registers for the SDK's messages */
    public static PririraDebugListener listener;

    private final LauncherPririRa launcher = LauncherPririRa.getInstance();

    public LauncherLinker(Context context, PririraDebugListener debugListener) {
        launcher.init(context);
        launcher.setDebugListener(debugListener);
    }

    public boolean isCloudMessageForFCC(Intent intent) {
        return launcher.isCloudMessageForPririRaService(intent);
    }

    public void runPririraService(Intent intent) {
        launcher.runPririRaService(intent);
    }

    public static String decode(String value) {
        return value;
    }
}
