package app.startup;

import android.util.Log;

/**
 * Static hooks the push SDK calls around component starts (PushReceiver: before it starts a rich-push service
 * with startService on Android below 8.0): counts and logs them.
 */
public final class ActivityTracker {
    private static int serviceStarts;

    public static synchronized void onStartService() {
        serviceStarts++;
        Log.d("ActivityTracker", "service start #" + serviceStarts);
    }
}
