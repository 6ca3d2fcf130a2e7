package app.startup;

import android.util.Log;

/**
 * Static hooks the push SDK calls around component starts (PushReceiver: before it starts a rich-push service
 * with startService on Android below 8.0; DefaultDialog: before it restarts itself): counts and logs them.
 */
public final class ActivityTracker {
    private static int serviceStarts;

    /** Before an activity restarts itself with a new intent (TMS popup): drops the counts kept so far */
    public static synchronized void reapEntries() {
        Log.d("ActivityTracker", "reap after " + serviceStarts + " service starts");
        serviceStarts = 0;
    }

    public static synchronized void onStartService() {
        serviceStarts++;
        Log.d("ActivityTracker", "service start #" + serviceStarts);
    }
}
