package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;

/**
 * Notification channel steps of the TMS SDK (API 26+).
 */
@TargetApi(26)
public final class ChannelSetup {

    /** Called before a channel is built; nothing has to be prepared on the platform API */
    public static void prepare() {
        TmsLogger.debug("[channel] prepare");
    }

    public static void disableSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
