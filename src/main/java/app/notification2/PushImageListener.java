/*
 * Finishes showing a push notification after its image fetch. A loaded bitmap is stored in
 * PushReceiver's static thumbnailBitmap and the receiver's bigPictureStyle flag is set before
 * loadThumbnailAndShow runs with the saved context and intent. On a fetch error the message is
 * logged and loadThumbnailAndShow still runs, with the flag and static bitmap left as they were. A
 * successful result with a null bitmap calls nothing further.
 */
package app.notification2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tms.sdk.push.PushReceiver;

import app.network.RequestError;

import app.network.ResultTask;

import app.network.NetworkClient;

import app.notification.TmsLogger;

public final class PushImageListener implements ResultTask.Listener {
    public final PushReceiver receiver;
    public final Context context;
    public final Intent intent;

    public PushImageListener(PushReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onSuccess(ResultTask.Result imageContainer) {
        Bitmap bitmap = imageContainer.bitmap;
        if (bitmap == null) return;

        receiver.bigPictureStyle = true;
        PushReceiver.thumbnailBitmap = bitmap;
        receiver.loadThumbnailAndShow(context, intent);
    }

    @Override
    public final void onError(RequestError volleyError) {
        NetworkClient.getInstance(context).getClass();
        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(volleyError));

        // error
        Bitmap thumbnail = PushReceiver.thumbnailBitmap;
        receiver.loadThumbnailAndShow(context, intent);
    }
}
