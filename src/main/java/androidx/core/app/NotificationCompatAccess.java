package androidx.core.app;

import android.app.Notification;

/**
 * Reach to the Notification a NotificationCompat.Builder fills in (its package-private mNotification), for the TMS
 * NotificationHelper which sets the sound, audio attributes and lights fields on it directly.
 */
public final class NotificationCompatAccess {

    public static Notification notification(NotificationCompat.Builder builder) {
        return builder.mNotification;
    }
}
