package builder;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import setup.ChannelSetup;

/** Notification-channel and receiver calls of the call-gate SDK, outlined by its build (missing; one platform call each). */
public final class ChannelBuilder {
    private ChannelBuilder() {
    }

    public static void applyAlertStyle(NotificationChannel channel) {
        channel.setBypassDnd(false);
    }

    public static void setSound(NotificationChannel channel, Uri sound) {
        channel.setSound(sound, null);
    }

    public static void prepareGroup() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ChannelSetup.register(context, receiver, filter);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ChannelSetup.register(context, receiver, filter);
    }
}
