package com.belrelor.shopping.hybrid;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrelor.shopping.ShpWebView;

/** Web view client of the legacy screens (missing from the first commit): tells the screen's listener when a page has loaded. */
public class ShpWebClient extends WebViewClient {

    /** What a legacy screen hears from its web view (SettingLicenseWebClientListener). */
    public interface WebClientInterface {
        void setPmsLoginStatus();

        void showHeader(boolean deepLink);

        void onPageFinished(String url);

        void goHome();

        Object dispatch(int what, Object... args);
    }

    private WebClientInterface listener;

    public void setWebClientInterface(Activity activity, ShpWebView webView, WebClientInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(url);
        }
    }
}
