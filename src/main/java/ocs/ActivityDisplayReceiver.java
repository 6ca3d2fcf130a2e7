package ocs;

import com.pririra.launcher.fcc.FCCLockServiceActivity;

/** Shows the waiting FCC request once the screen is on, then closes the screen (missing from the first commit). */
public class ActivityDisplayReceiver extends ActivityKeyguardReceiver {
    public ActivityDisplayReceiver(FCCLockServiceActivity activity, Object unused) {
        super(activity, unused);
    }
}
