/*
 * Runnable that loads a URL into the shared WebView. The URL is built from a decoded prefix, a
 * debug-log step on the builder, the task's url and a decoded suffix. At API level 33 and up it
 * then fills a settings record; below 33 it sends a local broadcast.
 */
package app.launcher;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import debug.DebugLog;
import app.launcher.util.Logger;
import broadcast.LocalBroadcaster;
import prefs.SettingsRecord;
import u4.WVClient;

public class LoadUrlTask2 implements Runnable {
    public final String url;

    public void run() {
        WebView webView = WVClient.getWebView();
        // Without a WebView, neither the load nor the follow-up step runs.
        if (webView == null) return;
        StringBuilder builder = new StringBuilder().insert(0, StringDecryptor.decode(""));
        DebugLog.append(builder, WVClient.tagLabel, "");
        webView.loadUrl(builder.append(this.url).append(StringDecryptor.decode("")).toString());
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                SettingsRecord settings = new SettingsRecord(0);
                settings.value = StringDecryptor.decode("");
                SessionHolder.getInstance();
            } else {
                LocalBroadcaster.getInstance(WVClient.context).sendBroadcast(new Intent(StringDecryptor.decode("")));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public LoadUrlTask2(String url) {
        this.url = url;
    }
}
