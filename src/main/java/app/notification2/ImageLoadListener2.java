/*
 * Receives the result of one background image fetch started by the slide service's preload step.
 * Any non-null bitmap goes into the service's URL-keyed bitmap map, so later previous and next
 * taps find it through getBitmap. Failures are only logged, and the slide position is left
 * unchanged.
 */
package app.notification2;

import android.graphics.Bitmap;

import app.network.NetworkClient;

import app.notification.TmsLogger;

import app.network.RequestError;

import app.network.ResultTask;

public final class ImageLoadListener2 implements ResultTask.Listener {
    public final NotificationSlideService service;
    /**
     * Position of url in the list when the fetch began; used only in the debug log line.
     */
    public final int index;
    public final String url;

    public ImageLoadListener2(NotificationSlideService service, int index, String url) {
        this.service = service;
        this.index = index;
        this.url = url;
    }

    @Override
    public final void onSuccess(ResultTask.Result imageContainer) {
        Bitmap bitmap = imageContainer.bitmap;
        if (bitmap == null) return;

        TmsLogger.debug("requestImageList() image " + index + " loading is complete " + url);
        service.bitmaps.put(url, bitmap);
    }

    @Override
    public final void onError(RequestError volleyError) {
        NetworkClient.getInstance(this.service.getApplicationContext()).getClass();
        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(volleyError));
    }
}
