package ocs;

import android.content.Intent;

import com.pririra.launcher.LauncherPririRa;

/** Hands a push message to the SDK's service start on the main thread (missing; written from LauncherPririRa.runPririRaService). */
public final class IntentPoster implements Runnable {
    private final LauncherPririRa launcher;
    private final Intent intent;

    public IntentPoster(LauncherPririRa launcher, Intent intent) {
        this.launcher = launcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        launcher.startService(intent);
    }
}
