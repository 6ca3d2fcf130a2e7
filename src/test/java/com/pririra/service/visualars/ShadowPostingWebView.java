package com.pririra.service.visualars;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's web view, which also keeps the address of a POSTed page (its own shadow records only loadUrl). */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
    public String lastPostedUrl;
    /** The last address any web view POSTed, kept after its overlay has closed. */
    public static String lastPostedAnywhere;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostedUrl = lastPostedAnywhere = url;
    }
}
