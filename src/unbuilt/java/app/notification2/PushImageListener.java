package app.notification2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tms.sdk.push.PushReceiver;

import e3.s_2;

import f3.i_2;

import network.NetworkClient;

import app.notification.TmsLogger;

public final class PushImageListener implements i_2.d_2 {
    public final PushReceiver receiver;
    public final Context context;
    public final Intent intent;

    public PushImageListener(PushReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void a(i_2.c_2 imageContainer) {
        Bitmap bitmap = imageContainer.a;
        if (bitmap == null) return;

        receiver.bigPictureStyle = true;
        PushReceiver.thumbnailBitmap = bitmap;
        receiver.loadThumbnailAndShow(context, intent);
    }

    @Override
    public final void b(s_2 volleyError) {
        NetworkClient.getInstance(context).getClass();
        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(volleyError));

        // error
        Bitmap thumbnail = PushReceiver.thumbnailBitmap;
        receiver.loadThumbnailAndShow(context, intent);
    }
}
