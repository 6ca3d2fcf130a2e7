package app.launcher;

import android.webkit.WebView;

import app.launcher.util.StringUtils;

import u4.WVClient;

public class UrlLoaderTask implements Runnable {
    public final String url;

    public UrlLoaderTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        WebView webView = WVClient.getWebView();
        if(webView == null) {
            return;
        }
        if(!StringUtils.isEmpty(url)) {
            if(url.equals(StringDecoder.decode(""))) {
                webView.loadUrl(StringDecoder.decode(""));
            } else {
                webView.loadUrl(StringDecoder.decode(""));
            }
        }
    }
}
