package app.notification2;

import android.graphics.Bitmap;

import network.NetworkClient;

import app.notification.TmsLogger;

import e3.s_2;

import f3.i_2;

public final class ImageLoadListener2 implements i_2.d_2 {
    public final NotificationSlideService service;
    public final int index;
    public final String url;

    public ImageLoadListener2(NotificationSlideService service, int index, String url) {
        this.service = service;
        this.index = index;
        this.url = url;
    }

    @Override
    public final void a(i_2.c_2 imageContainer) {
        Bitmap bitmap = imageContainer.a;
        if (bitmap == null) return;

        TmsLogger.debug("requestImageList() image " + index + " loading is complete " + url);
        service.bitmaps.put(url, bitmap);
    }

    @Override
    public final void b(s_2 volleyError) {
        NetworkClient.getInstance(this.service.getApplicationContext()).getClass();
        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(volleyError));
    }
}
