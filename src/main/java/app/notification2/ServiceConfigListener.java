/*
 * Redraws the slide card when the system configuration changes and the current dark-mode state
 * differs from the darkModeOn flag that showNotification stored in the service's extras. It reads
 * the service's shared imageUrls, currentIndex, bitmaps and extras. It stops early when the
 * service has been torn down, the current slide is not loaded, or the mode is unchanged.
 */
package app.notification2;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.notification.NotificationHelper;
import app.notification.TmsLogger;

public final class ServiceConfigListener implements ComponentCallbacks {
    public final NotificationSlideService service;


    public ServiceConfigListener(NotificationSlideService service) {
        this.service = service;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (service.imageUrls == null) return;
        String url = service.imageUrls.get(service.currentIndex);
        if (TextUtils.isEmpty(url)) return;
        Bitmap bitmap = service.getBitmap(url);
        if (bitmap == null) return;
        if (service.extras == null) return;
        boolean darkModeOn = service.extras.getBoolean("darkModeOn");
        if (NotificationHelper.getInstance().isDarkMode(service.getApplicationContext()) == darkModeOn) return;
        TmsLogger.debug("refresh notification for darkMode");
        service.showNotification(bitmap, false, service.extras);
    }

    @Override
    public final void onLowMemory() {
    }
}
