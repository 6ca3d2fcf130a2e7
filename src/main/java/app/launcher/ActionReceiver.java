package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import u4.WVWebViewContainer;

/** Closes the visual-ARS page on the SDK's close broadcast (missing from the first commit; written from WVWebViewContainer). */
public class ActionReceiver extends BroadcastReceiver {
    public final WVWebViewContainer container;

    public ActionReceiver(WVWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (container.handler != null) {
            Message.obtain(container.handler, 1000).sendToTarget();
        }
    }
}
