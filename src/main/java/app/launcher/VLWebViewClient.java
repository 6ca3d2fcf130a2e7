package app.launcher;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririra.service.callquest.visualLink.VLWebView;

/** Keeps VLWebView's links inside it and hides its progress bar when a page is loaded (missing from the first commit). */
public class VLWebViewClient extends WebViewClient {
    public final VLWebView activity;

    public VLWebViewClient(VLWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(android.view.View.GONE);
    }
}
