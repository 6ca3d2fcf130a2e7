/*
 * Receives one preloaded image for AnimatedNotificationService and stores it in the service's
 * bitmapCache under its URL, where AnimateThread and UpdateHandler can find it.
 */
package app.notification2;

import android.graphics.Bitmap;

import app.notification.TmsLogger;

import app.network.RequestError;

import app.network.ResultTask;

import app.network.NetworkClient;

public final class ImageLoadListener implements ResultTask.Listener {
    public final int index;

    public final String url;

    public final AnimatedNotificationService service;

    public ImageLoadListener(AnimatedNotificationService animatedNotificationService, int index, String key) {
        service = animatedNotificationService;
        this.index = index;
        url = key;
    }

    @Override
    public void onSuccess(ResultTask.Result container) {
        Bitmap bitmap = container.bitmap;

        // A null bitmap stores nothing, so the URL stays uncached and the next preload requests it
        // again.
        if (bitmap == null) {
            return;
        }

        TmsLogger.debug("requestImageList() image " + index + " loading is complete " + url);

        service.bitmapCache.put(url, bitmap);
    }

    @Override
    public void onError(RequestError error) {
        // Errors are only logged; the URL stays out of the cache.
        NetworkClient networkClient = NetworkClient.getInstance(service.getApplicationContext());
        TmsLogger.error("onErrorResponse:" + networkClient.getErrorMessage(error));
    }
}
