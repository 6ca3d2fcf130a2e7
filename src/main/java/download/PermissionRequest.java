package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.launcher.util.Logger;
import ocs.DownloadListener;

/**
 * The NFC page's file download (missing from the first commit; written from its callers): off the main thread it
 * saves the address under the name in the app's own files (no storage permission needed there), then tells the
 * listener on the main thread whether it did.
 */
public class PermissionRequest {
    public final Context context;
    public DownloadListener listener;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public void request(int sdk, String url, String saveName) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, new File(context.getFilesDir(), saveName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                saved = true;
            } catch (Exception e) {
                Logger.exception(e);
            }
            boolean done = saved;
            main.post(() -> listener.onDownloaded(done));
        }).start();
    }
}
