/*
 * Runnable that, when a shared WebView exists and url is non-empty, loads one of two decoded
 * addresses. Which one depends on whether url equals a decoded value.
 */
package app.launcher;

import android.webkit.WebView;

import app.launcher.util.StringUtils;
import u4.WVClient;

public class WebViewReloadTask implements Runnable {
    public final String url;

    public void run() {
        WebView webView = WVClient.getWebView();
        if (webView != null) {
            // An empty url loads nothing.
            if (!StringUtils.isEmpty(this.url)) {
                if (this.url.equals(StringDecryptor.decode(""))) {
                    webView.loadUrl(StringDecryptor.decode(""));
                } else {
                    webView.loadUrl(StringDecryptor.decode(""));
                }
            }
        }
    }

    public WebViewReloadTask(String url) {
        this.url = url;
    }
}
