/*
 * Shows a short toast when the received action matches either of two decoded action names, and
 * does nothing for any other action.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.launcher.util.Logger;

public class ToastReceiver extends BroadcastReceiver {
    public final FileDownloadTask downloadTask;

    public void onReceive(Context context, Intent intent) {
        String msg = "";
        try {
            if (intent.getAction().equals(StringDecryptor.decode(""))) {
                msg = StringDecryptor.decode("");
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, msg, 0).show();
            } else if (intent.getAction().equals(StringDecryptor.decode(""))) {
                msg = StringDecryptor.decode("");
                Toast.makeText(context, msg, 0).show();
            }

        } catch (Exception e) {
            // Any exception while reading the action or showing the toast is logged here instead
            // of leaving onReceive.
            Logger.error(e);
        }

    }

    public ToastReceiver(FileDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}
