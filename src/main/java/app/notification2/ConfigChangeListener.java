/*
 * Redraws the animated notification when the device configuration changes and the current dark
 * mode differs from the one stored in the service's extras at the last draw. It reads the
 * service's URL list, frameIndex, cache and extras, and returns quietly if any of them is missing.
 */
package app.notification2;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.notification.NotificationHelper;
import app.notification.TmsLogger;

import java.util.List;

/**
 * 기기 설정이 변경될 때를 확인하는 리스너 클래스
 */
public final class ConfigChangeListener implements ComponentCallbacks {
    public final AnimatedNotificationService service;

    public ConfigChangeListener(AnimatedNotificationService animatedNotificationService) {
        service = animatedNotificationService;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        List<String> localArray = service.imageUrls; // 쓰레드 safe를 위해 멤버변수를 로컬변수에 담음

        if (localArray == null) {
            return;
        }

        // Uses the frame currently shown, so a redraw keeps the animation's position.
        String url = localArray.get(service.frameIndex);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Bitmap bitmap = service.getBitmap(url);

        if (bitmap == null) {
            return;
        }

        final android.os.Bundle bundle = service.extras;

        if (bundle == null) {
            return;
        }

        // 받은 다크모드 여부와 현재의 다크모드 여부가 다를 때만 Notification을 갱신시켜줌
        boolean twinkleDarkModeOn = bundle.getBoolean("darkModeOn");
        boolean isDarkMode = NotificationHelper.getInstance().isDarkMode(service.getApplicationContext());

        // Changes that leave dark mode as it was return here without redrawing.
        if (isDarkMode == twinkleDarkModeOn) {
            return;
        }

        TmsLogger.debug("refresh notification for darkMode");

        service.showNotification(bitmap, false, service.extras);
    }

    @Override
    public void onLowMemory() {

    }
}
