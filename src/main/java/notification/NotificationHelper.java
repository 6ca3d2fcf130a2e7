package notification;

import android.app.Notification;

/** Notification.Builder.setForegroundServiceBehavior as the SDK's build outlined it (missing from the first commit). */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void applyForegroundBehavior(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}
