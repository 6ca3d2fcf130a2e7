package app.launcher;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pririra.service.callquest.visualLink.VLWebView;

/** Shows VLWebView's page load progress (missing from the first commit). */
public class VLWebChromeClient extends WebChromeClient {
    public final VLWebView activity;

    public VLWebChromeClient(VLWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
