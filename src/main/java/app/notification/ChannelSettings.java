package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;

/**
 * Settings shared by the TMS notification channels.
 */
@TargetApi(26)
public final class ChannelSettings {

    public static void applyCommon(NotificationChannel channel) {
        channel.setBypassDnd(false);
    }

    public static void applyMuted(NotificationChannel channel) {
        channel.enableVibration(false);
        channel.setVibrationPattern(null);
    }

    public static void applyMutedExtras(NotificationChannel channel) {
        channel.enableLights(false);
    }
}
