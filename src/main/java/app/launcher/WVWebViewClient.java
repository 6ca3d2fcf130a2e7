package app.launcher;

import android.webkit.WebViewClient;

import u4.WVWebViewContainer;

/** The visual-ARS page's web view client (missing from the first commit; written from WVWebViewContainer): pages stay in the overlay. */
public class WVWebViewClient extends WebViewClient {
    public final WVWebViewContainer container;

    public WVWebViewClient(WVWebViewContainer container) {
        this.container = container;
    }
}
