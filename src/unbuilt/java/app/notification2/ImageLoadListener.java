package app.notification2;

import android.graphics.Bitmap;

import app.notification.TmsLogger;

import e3.s_2;

import f3.i_2;

import network.NetworkClient;

public final class ImageLoadListener implements i_2.d_2 {
    public final int index;

    public final String url;

    public final AnimatedNotificationService service;

    public ImageLoadListener(AnimatedNotificationService animatedNotificationService, int index, String key) {
        service = animatedNotificationService;
        this.index = index;
        url = key;
    }

    @Override
    public void a(i_2.c_2 container) {
        Bitmap bitmap = container.a;

        if (bitmap == null) {
            return;
        }

        TmsLogger.debug("requestImageList() image " + index + " loading is complete " + url);

        service.bitmapCache.put(url, bitmap);
    }

    @Override
    public void b(s_2 error) {
        NetworkClient networkClient = NetworkClient.getInstance(service.getApplicationContext());
        TmsLogger.error("onErrorResponse:" + networkClient.getErrorMessage(error));
    }
}
