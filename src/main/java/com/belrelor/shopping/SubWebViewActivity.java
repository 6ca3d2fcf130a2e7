package com.belrelor.shopping;

import android.content.Intent;
import android.os.Bundle;

import app.base.SubWebViewActivityBase;
import app.dvkyun.flexhybridand.FlexWebView;
import app.prefs.AppPrefs;
import app.util.ImageLoader;

/**
 * Sub web view screen (missing from the first commit; written from its callers): a web page opened over another
 * screen, e.g. the fingerprint-registration page of AppSettingMemberActivity (through its subWebResultLauncher).
 * Its Hilt base injects {@link #prefs} and {@link #webConfig} (app.inject.ActivityInjector.inject(SubWebViewActivity)).
 * The page URL comes in the {@link #EXTRA_URL} extra; leaving the screen returns RESULT_OK to the caller.
 */
public final class SubWebViewActivity extends SubWebViewActivityBase {
    public static final String EXTRA_URL = "url";

    public AppPrefs prefs;
    public ImageLoader webConfig;
    public FlexWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new FlexWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.length() == 0) {
            handleNoWebView();
            return;
        }
        webView.setBaseUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
