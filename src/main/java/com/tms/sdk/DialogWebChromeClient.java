package com.tms.sdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the popup's loading progress */
public final class DialogWebChromeClient extends WebChromeClient {
    public final DefaultDialog dialog;

    public DialogWebChromeClient(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        dialog.progressBar.setProgress(newProgress);
        if (newProgress >= 100) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }
}
