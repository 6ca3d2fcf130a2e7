/*
 * Exposes a JavaScript-callable method that records a link URL on the web view and, when it is
 * non-empty, starts a background download of it.
 */
package app.launcher;

import com.pririra.service.callquest.visualLink.VLWebView;

import java.io.File;

public class DownloadStarter {
    public final VLWebView webView;

    @android.webkit.JavascriptInterface
    public void startDownload(String url) {
        this.webView.contextLinkUrl = url;
        if (webView.contextLinkUrl != null && webView.contextLinkUrl.length() != 0) {
            new FileDownloadTask(webView).execute(new String[]{webView.contextLinkUrl, (new File(webView.contextLinkUrl)).getName()});
        }
    }

    public DownloadStarter(VLWebView webView) {
        this.webView = webView;
    }
}
