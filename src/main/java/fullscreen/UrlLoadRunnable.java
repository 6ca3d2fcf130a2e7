package fullscreen;

import android.util.Log;
import android.webkit.WebResourceRequest;

import app.dvkyun.flexhybridand.FlexWebView;

/**
 * Runs on the UI thread when a page outside the web view's base URL and allowlist starts loading
 * (UrlLoadingWebViewClient.isUrlAllowed; missing from the first commit): the library's notAllowedUrlLoad, which
 * only reports it.
 */
public final class UrlLoadRunnable implements Runnable {
    private final UrlLoadingWebViewClient client;
    private final FlexWebView webView;
    private final WebResourceRequest request;
    private final String url;

    public UrlLoadRunnable(UrlLoadingWebViewClient client, FlexWebView webView, WebResourceRequest request, String url, int kind) {
        this.client = client;
        this.webView = webView;
        this.request = request;
        this.url = url;
    }

    @Override
    public void run() {
        Log.w(client.logTag, "not allowed url load: " + url);
    }
}
