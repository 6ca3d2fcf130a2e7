// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

/** Run on the UI thread when a FlexWebView is asked to load a URL outside its allowlist (library: notAllowedUrlLoad). */
public final class UrlLoadRunnable implements Runnable {
    private final String url;

    public UrlLoadRunnable(WebViewClient client, FlexWebView webView, WebResourceRequest request, String url, int kind) {
        this.url = url;
    }

    @Override
    public void run() {
        Log.e("FLEXWEBVIEW", "Unacceptable url called - " + url);
    }
}
