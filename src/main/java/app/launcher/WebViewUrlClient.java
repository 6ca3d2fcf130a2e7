/*
 * Intercepts every navigation in the WebView and passes the URL to PayWebChromeClient.launchUrlFor
 * with the owner. Returning true stops the WebView from loading the URL itself.
 */
package app.launcher;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUrlClient extends WebViewClient {
    public final PayWebChromeClient owner;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PayWebChromeClient.launchUrlFor(this.owner, url);
        return true;
    }

    public WebViewUrlClient(PayWebChromeClient owner) {
        this.owner = owner;
    }
}
