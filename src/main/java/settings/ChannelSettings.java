package settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.launcher.util.ConstantsHolder;
import setup.ChannelSetup;

/** Notification-channel and receiver calls of the call-gate SDK, outlined by its build (missing; one platform call each). */
public final class ChannelSettings {
    private ChannelSettings() {
    }

    public static NotificationChannel createAlertChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyBaseSettings(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void applyAlertSettings(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void applyPlainSettings(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    /** A notification builder on the SDK's channel, which is made first when missing. */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        ConstantsHolder.createChannels(context, channelId);
        return new Notification.Builder(context, channelId);
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ChannelSetup.register(context, receiver, filter);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ChannelSetup.register(context, receiver, filter);
    }
}
