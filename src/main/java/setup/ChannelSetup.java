package setup;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Notification-channel and receiver calls of the call-gate SDK, outlined by its build (missing; one platform call each). */
public final class ChannelSetup {
    private ChannelSetup() {
    }

    public static void prepare() {
    }

    public static void applyBaseOptions(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void applyAlertOptions(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void applyPlainOptions(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        register(context, receiver, filter);
    }
}
