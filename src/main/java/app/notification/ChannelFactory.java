package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Defaults of the TMS notification channels.
 */
@TargetApi(26)
public final class ChannelFactory {

    public static void applyDefaults(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.enableVibration(false);
    }

    /** WebView settings of the popup's HTML content (API 26+): no Safe Browsing lookups for the SDK's own pages */
    public static void applyWebSettings(android.webkit.WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }

    public static NotificationChannel createMutedChannel(String name) {
        return new NotificationChannel(ChannelBuilder.MUTED_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }
}
