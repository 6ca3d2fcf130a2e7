package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Service.startForeground with the service's foreground type (API 34), as the SDK's build outlined it (missing). */
public final class ForegroundNotifier {
    public static final int NOTIFICATION_ID = 5000;

    private ForegroundNotifier() {
    }

    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }
}
