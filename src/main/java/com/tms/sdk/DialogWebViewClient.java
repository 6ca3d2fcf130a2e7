package com.tms.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.notification.TmsLogger;

/** The popup's HTML content: hides the progress bar when loaded; links open outside the popup */
public final class DialogWebViewClient extends WebViewClient {
    public final DefaultDialog dialog;

    public DialogWebViewClient(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (uri == null || "tms".equals(uri.getScheme())) {
            return false;
        }
        try {
            dialog.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            dialog.finish();
        } catch (Exception e) {
            TmsLogger.warn("cannot open " + uri);
        }
        return true;
    }
}
