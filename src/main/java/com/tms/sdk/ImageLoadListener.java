package com.tms.sdk;

import android.view.View;

import app.network.NetworkClient;
import app.network.RequestError;
import app.network.ResultTask;
import app.notification.TmsLogger;

/** Puts the popup's image (mediaUrl) in place once loaded; hides the media part when it fails */
public final class ImageLoadListener implements ResultTask.Listener {
    public final DefaultDialog dialog;

    public ImageLoadListener(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ResultTask.Result result) {
        dialog.progressBar.setVisibility(View.GONE);
        if (result.bitmap != null) {
            dialog.imageView.setImageBitmap(result.bitmap);
        }
    }

    @Override
    public void onError(RequestError error) {
        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(error));
        dialog.progressBar.setVisibility(View.GONE);
        dialog.imageView.setVisibility(View.GONE);
        dialog.mediaContainer.setVisibility(View.GONE);
    }
}
