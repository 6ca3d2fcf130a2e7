package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Builds the TMS notification channels and starts the rich-push foreground services.
 */
@TargetApi(26)
public final class ChannelBuilder {

    /** Id of the channel for notifications shown without sound (rich-push updates) */
    public static final String MUTED_CHANNEL_ID = "tms_muted_channel";

    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static void applyOptions(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
    }

    public static NotificationChannel getMutedChannel(NotificationManager nm) {
        return nm.getNotificationChannel(MUTED_CHANNEL_ID);
    }

    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
