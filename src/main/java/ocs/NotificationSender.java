package ocs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belrelor.shopping.R;

import settings.ChannelSettings;

/**
 * Posts the FCC flow's notification on the SDK's notice channel (missing from the first commit); tapping it opens
 * the screen the request came with.
 */
public class NotificationSender {
    public static final int NOTIFICATION_ID = 3002;

    private final Context context;
    private final NotificationInfo info;
    private final Intent launchIntent;

    public NotificationSender(Context context, NotificationInfo info, Intent launchIntent) {
        this.context = context;
        this.info = info;
        this.launchIntent = launchIntent;
    }

    public void send() {
        Notification.Builder builder = ChannelSettings.createNotificationBuilder(context, "pririra_notice")
                .setSmallIcon(R.drawable.pririra_notification)
                .setContentTitle(info.title)
                .setContentText(info.message)
                .setStyle(new Notification.BigTextStyle().bigText(info.message))
                .setOngoing(info.ongoing)
                .setAutoCancel(!info.ongoing);
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, builder.build());
    }
}
