package com.melvivio.nfilter;

import android.webkit.WebView;

/**
 * Stand-in for the nFilter secure-keypad SDK's runnable that NFilter posts before it shows a keypad view for a web page
 * (vendor code, missing from the first commit): the page's input loses the focus, so no system keyboard opens.
 */
public class PostViewRunnable implements Runnable {
    private final NFilter nFilter;
    private final WebView webView;

    public PostViewRunnable(NFilter nFilter, WebView webView) {
        this.nFilter = nFilter;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.clearFocus();
    }
}
