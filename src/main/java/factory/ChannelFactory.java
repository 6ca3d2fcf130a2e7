package factory;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import setup.ChannelSetup;

/** Notification-channel and receiver calls of the call-gate SDK, outlined by its build (missing; one platform call each). */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static void applyBase(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void applyAlertExtras(NotificationChannel channel) {
        channel.setVibrationPattern(new long[]{0, 300});
    }

    public static NotificationChannel createPlainChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannelGroup createGroup(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ChannelSetup.register(context, receiver, filter);
    }
}
