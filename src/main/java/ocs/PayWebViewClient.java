package ocs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.launcher.util.Logger;

/** The tap-pay pages' web client (missing from the first commit): web pages stay in the page, other links open their app. */
public class PayWebViewClient extends WebViewClient {
    public final Activity activity;

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if ("http".equals(url.getScheme()) || "https".equals(url.getScheme())) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, url));
        } catch (Exception e) {
            Logger.exception(e);
        }
        return true;
    }
}
